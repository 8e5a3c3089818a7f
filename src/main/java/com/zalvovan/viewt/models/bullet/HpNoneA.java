/*
 * Pooled "sphere" object that draws nothing. It overrides only render, so its hits are handled
 * entirely by BaseBulletT.
 */
package com.zalvovan.viewt.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.models.BaseModel;

public class HpNoneA extends BaseBulletT {
	
	public static final InnerPool pool=new InnerPool();

	public HpNoneA(Model model, String modelName, float x, float y, float z) {
		super(model, modelName, x, y, z);
	}

	/**
	 * Empty render skips the base drawing, so the sphere is never shown.
	 */
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
	}
	
	public void free() {
		pool.free(this);
	}

	public static HpNoneA obtain() {
		return pool.obtain();
	}

	public static void free(HpNoneA hpNone) {
		pool.free(hpNone);
	}
	
	/**
	 * Each new object starts at the origin; callers position it after obtain.
	 */
	public static class InnerPool extends Pool<HpNoneA>{
		@Override
		protected HpNoneA newObject() {
			return new HpNoneA(BaseModel.get(),"sphere",0,0,0);
		}		
	}
	
	
}
