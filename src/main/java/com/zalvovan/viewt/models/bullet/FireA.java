/*
 * Pooled "sphere" fire bolt with no mesh drawn. Each frame it drags the laserFire effect to its
 * position. It reacts through onCollision, not onThrough: on a hit it plays the fire effect there
 * when effected and drawing, then always hides itself.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.BaseModel;

public class FireA extends BaseBulletT {
	
	public static final FirePool pool=new FirePool();


	public FireA(Model model, String modelName, float x, float y, float z) {
		super(model, modelName, x, y, z);
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		if(effected && drawing) {
			ParticleEffekseer fire=EffekUtilA.get().laserFire;
			// Only repositions laserFire; this class never calls play on it.
			fire.transform.setTranslation(position.x,position.y,position.z);
		}		
	}

	@Override
	public void onCollision(int idx) {
		if(effected && drawing) {
			ParticleEffekseer fire=EffekUtilA.get().fire;
			fire.transform.setTranslation(position);
			fire.play();
		}
		// Hidden on every collision, whether or not the effect played.
		visible=false;		
	}	
	
	public void free() {
		pool.free(this);
	}

	public static FireA obtain() {
		return pool.obtain();
	}

	public static void free(FireA fire) {
		pool.free(fire);
	}
	
	public static class FirePool extends Pool<FireA>{
		@Override
		protected FireA newObject() {
			return new FireA(BaseModel.get(),"sphere",0,0,0);
		}		
	}	
	
}
