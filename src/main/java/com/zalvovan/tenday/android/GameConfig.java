/*
 * Holds one shared constant, the platform name string.
 */
package com.zalvovan.tenday.android;

public interface GameConfig {

	public static final String platform = "haoyou";
}
