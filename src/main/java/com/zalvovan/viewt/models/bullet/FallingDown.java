/*
 * Pooled "sphere" bullet whose render and onThrough are both empty. It draws nothing, plays no
 * effect and stays visible after passing through. All of its behaviour comes from BaseBulletT
 * outside these overrides.
 */
package com.zalvovan.viewt.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.models.BaseModel;

public class FallingDown extends BaseBulletT {

	private static final InnerPool pool=new InnerPool();
	
	public FallingDown(Model model, String modelName, float x, float y, float z) {
		super(model, modelName, x, y, z);
	}

	/**
	 * Empty on purpose of the override: no base render, so no mesh.
	 */
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		
	}

	/**
	 * Unlike most bullets here, visible is left unchanged.
	 */
	@Override
	public void onThrough(boolean cut) {
		
	}

	public void free() {
		pool.free(this);
	}

	public static FallingDown obtain() {
		return pool.obtain();
	}

	public static void free(FallingDown down) {
		pool.free(down);
	}
	
	public static class InnerPool extends Pool<FallingDown>{
		@Override
		protected FallingDown newObject() {
			return new FallingDown(BaseModel.get(),"sphere",0,0,0);
		}		
	}
	
	
}
