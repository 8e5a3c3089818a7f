/*
 * Pooled ground tile built from the shared BaseModel with plane_box passed to the base
 * constructor. When the model finishes, it drops to y=-1 and keeps its x and z. freex and the
 * static free both return an instance to the pool.
 */
package com.zalvovan.viewt.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.models.BaseModel;
import com.zalvovan.viewt.models.GameObjectT;

public class TileT  extends GameObjectT{
	public static final InnerPool pool = new InnerPool(441);
	
	public TileT(Model model, float x, float y, float z) {
		super(model,"plane_box", x, y, z);
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x, -1, position.z);
	}
	
	public void freex(){
		free(this);
	}

	public static class InnerPool extends Pool<TileT>{
		public InnerPool(int num){
			super(num,Integer.MAX_VALUE);
		}
		
		protected TileT newObject(){
			return new TileT(BaseModel.get(),0, 0, 0);
		}
	}

	public static TileT obtain(){
		return pool.obtain();
	}
	
	public static void free(TileT tile){
		pool.free(tile);
	}
}
