package com.zalvovan.viewt.utils;

/**
 * Server time: the offset between the server's clock and this device's.
 */
public final class TimeUtil {
	private static long offset;

	private TimeUtil() {
	}

	/** Stores the offset of the server time from the local clock. */
	public static void init(long serverTime) {
		offset = serverTime - System.currentTimeMillis();
	}
}
