/*
 * Pooled missile drawn with the exocet model and tagged UNIT. While alive, render leaves a smoke
 * puff at its position about every 0.2 seconds of frame time. On passing through it plays the
 * explosion sound and a small blast for aoe or a hit effect otherwise, then hides itself.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class ExocetA extends BaseBulletT {
	
	private static final ExocetPool pool=new ExocetPool();
	
	public static final Model exocetModel=VGame.game.getModel(R.model.exocet);

	
	public ExocetA(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}
	
	/**
	 * Seconds of frame time since the last smoke puff.
	 */
	private float dcount;

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		super.render(modelBatch, environment, delta);
		
		// Model still drawn by super.render, but no trail once not alive.
		if(!alive)return;
		
		dcount=dcount+delta;
		// The counter restarts at 0 and drops the overshoot. At 60 fps (delta about 0.0167) it
		// passes 0.2 on the 13th frame, so puffs come slightly slower than every 0.2 seconds.
		if(dcount>0.2) {
			dcount=0;
			ParticleEffekseer eff=EffekUtilA.get().oneSmoke;
			// setToTranslation rebuilds the matrix as pure translation, clearing any earlier scale
			// or rotation, unlike setTranslation.
			eff.transform.setToTranslation(position);
			eff.play();
		}	
	}

	@Override
	public void onThrough(boolean cut) {
		if(effected && drawing) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			if(aoe) {
				ParticleEffekseer eff=EffekUtilA.get().boomsmall;
				eff.transform.setTranslation(position);
				eff.play();		
			}else {
				ParticleEffekseer hited=EffekUtilA.get().hited;
				hited.transform.setTranslation(position);
				hited.play();
			}
		}
		visible=false;		
	}

	
	public void free() {
		pool.free(this);
	}

	public static ExocetA obtain() {
		return pool.obtain();
	}

	public static void free(ExocetA exocet) {
		pool.free(exocet);
	}
	
	public static class ExocetPool extends Pool<ExocetA>{
		@Override
		protected ExocetA newObject() {
			ExocetA exocet=new ExocetA(exocetModel, 0, 0, 0);
			exocet.userData=ShaderType.UNIT;
			return exocet;
		}
		
	}
	
	
}
