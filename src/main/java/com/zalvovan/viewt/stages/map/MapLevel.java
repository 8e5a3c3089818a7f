package com.zalvovan.viewt.stages.map;

/**
 * One level of the map file: {"data":[[...],...]}.
 */
public class MapLevel {
	private int[][] data;

	public MapLevel() {
	}

	public int[][] getData() {
		return data;
	}

	public void setData(int[][] data) {
		this.data = data;
	}
}
