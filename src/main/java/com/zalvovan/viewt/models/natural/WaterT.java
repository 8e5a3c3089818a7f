/*
 * Pooled water tile built from the shared BaseModel with water_box passed to the base constructor.
 * When the model finishes, it moves to y=-1 and keeps its x and z. The pool's free list starts
 * with room for 100 and keeps every freed instance; freex and free both return an instance to it.
 */
package com.zalvovan.viewt.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.models.BaseModel;
import com.zalvovan.viewt.models.GameObjectT;

public class WaterT extends GameObjectT{
	public static final InnerPool pool = new InnerPool(100);
	
	public WaterT(Model model, float x, float y, float z) {
		super(model,"water_box", x, y, z);
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x, -1, position.z);
	}
	
	public void freex(){
		free(this);
	}

	public static class InnerPool extends Pool<WaterT>{
		public InnerPool(int num){
			super(num,Integer.MAX_VALUE);
		}
		
		protected WaterT newObject(){
			return new WaterT(BaseModel.get(),0, 0, 0);
		}
	}
	public static WaterT obtain(){
		return pool.obtain();
	}
	public static void free(WaterT water){
		pool.free(water);
	}
}
