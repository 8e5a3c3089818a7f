/*
 * Pooled "sphere" fireball that draws nothing. When it passes through a target while effected and
 * drawing, it plays the fireball effect at its position. It stays visible afterwards.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.BaseModel;

public class FireBallNoneA extends BaseBulletT {

	public static final FireBallNonePool pool=new FireBallNonePool();

	public FireBallNoneA(Model model, String modelName, float x, float y, float z) {
		super(model, modelName, x, y, z);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		// Nothing follows this return, so render does nothing in any case.
		if(!effected || !drawing)return;	
	}

	@Override
	public void onThrough(boolean cut) {
		// visible is never cleared here, unlike Bullet or ExocetA.
		if(effected && drawing) {
			ParticleEffekseer fireball=EffekUtilA.get().fireball;
			fireball.transform.setTranslation(position);
			fireball.play();
		}		
	}
	
	
	public void free() {
		pool.free(this);
	}

	public static FireBallNoneA obtain() {
		return pool.obtain();
	}

	public static void free(FireBallNoneA fireBall) {
		pool.free(fireBall);
	}
	
	
	public static class FireBallNonePool extends Pool<FireBallNoneA>{
		@Override
		protected FireBallNoneA newObject() {
			return new FireBallNoneA(BaseModel.get(),"sphere",0,0,0);
		}		
	}


}
