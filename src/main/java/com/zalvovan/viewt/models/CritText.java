/*
 * Poolable crit text holding a string, a position and a draw counter; reset zeroes only drawcnt,
 * and the pool starts with room for 32 and is capped at Integer.MAX_VALUE.
 */
package com.zalvovan.viewt.models;

import com.badlogic.gdx.utils.Pool;

//暴击文本
public class CritText implements Pool.Poolable{

	public int drawcnt;
	public String str;

	public static final InnerPool pool = new InnerPool(32);
	public float x,y;
	
	@Override
	public void reset() {
		drawcnt = 0;
	}

	/**
	 * Returning it runs reset, so drawcnt restarts at 0 while str, x and y keep their old values.
	 */
	public void freex(){
		pool.free(this);//暴击回池子
	}
	
	public static class InnerPool extends Pool<CritText>{
		public InnerPool(int initialCapacity) {
			super(initialCapacity, Integer.MAX_VALUE);
		}
        @Override
		protected CritText newObject() {
			return new CritText();
		}
	}
	
	public static  CritText  obtain(){
		return pool.obtain();
	}

}
