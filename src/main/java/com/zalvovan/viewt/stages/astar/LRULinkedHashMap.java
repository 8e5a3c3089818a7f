package com.zalvovan.viewt.stages.astar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map in access order that drops its least recently used entry beyond maxEntries.
 */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {
	private final int maxEntries;

	public LRULinkedHashMap(int maxEntries) {
		super(16, 0.75f, true);
		this.maxEntries = maxEntries;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > maxEntries;
	}
}
