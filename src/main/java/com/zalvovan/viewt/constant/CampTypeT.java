/*
 * Integer camp codes: base is 0, my side 1, enemy 2.
 */
package com.zalvovan.viewt.constant;

/**
 * 阵营类型
 */
public class CampTypeT {

	public final static int base = 0;	
	public final static int my = 1;
	public final static int enemy = 2;
	
}
