/*
 * Holds mutable static switches for frame limiting, single-player, test and debug modes, shadows
 * and platform name, plus final constants for button, image, camera and follow offsets.
 */
package com.zalvovan.viewt.config;

import com.badlogic.gdx.graphics.Color;

public class Config {
	//FPS是否控制
	public static boolean isFpsLimit = true;
	//是否为单机版本
	public static boolean isSingle;
	//是否开启测试
	public static boolean test = false;
	//测试的IP
	public static String testIp;
	//是否debug模式
	public static boolean debug = false;
	//是否开启影子
	public static boolean shadow = true;
	//平台名
	public static String platform = "tap";

	
	/**
	 * Six hex digits are given, so Color.valueOf makes the alpha fully opaque.
	 */
	public static final Color btn_color = Color.valueOf("ff2266");
	public static final float btn_height = 40, btn_offset = 20;
	public static final float img_width = 26, img_height = 26, img_offset = 50;
	public static final float cameraHeight = 70;
	public static final int newX = 21, newZ = 21, newR = 4;
	public static final float followOffsetX = -65, followOffsetZ = -40;
	
}
