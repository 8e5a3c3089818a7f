/*
 * Pooled "sphere" strike with no rendering. When it passes through a target while effected and
 * drawing, it plays an explosion sound and the shared hited effect at its position. It leaves
 * visible unchanged.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.BaseModel;

import var3d.net.center.VGame;

public class Fist extends BaseBulletT {

	public static final FistPool pool=new FistPool();

	public Fist(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}

	/**
	 * Empty render: no mesh and no trailing effect.
	 */
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
	}

	@Override
	public void onThrough(boolean cut) {
		// Both conditions are needed; otherwise the pass-through is silent.
		if(effected && drawing) {
			VGame.game.playSound("audio/wulin/explode.mp3", position);
			
			ParticleEffekseer effekseer=EffekUtilA.get().hited;
			effekseer.transform.setTranslation(position);
			effekseer.play();		
		}		
	}

	public void free() {
		pool.free(this);
	}

	public static Fist obtain() {
		return pool.obtain();
	}

	public static void free(Fist fist) {
		pool.free(fist);
	}
	
	public static class FistPool extends Pool<Fist>{
		@Override
		protected Fist newObject() {
			return new Fist(BaseModel.get(),"sphere",0,0,0);
		}		
	}

}
