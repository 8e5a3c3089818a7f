/*
 * Pooled bomb drawn with the bomb model and tagged with the UNIT shader type. Each frame after the
 * base render it advances yaw as both spin and timer, flashing laserHit at its position once per
 * cycle. On passing through it plays the explosion sound and small blast when effected and
 * drawing, then hides itself.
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

public class ClockBomb extends BaseBulletT{
	
	public static final InnerPool pool=new InnerPool();
	
	public static final Model bombModel=VGame.game.getModel(R.model.bomb);
	
	
	public ClockBomb(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		super.render(modelBatch, environment, delta);

		// yaw doubles as a frame counter held in 0..120: from 0 it counts 1..120, and on the 121st
		// frame it exceeds 120, resets to 0 and flashes. So the flash repeats every 121 rendered
		// frames.
		yaw += 1;
		if(yaw>120) {yaw=0;
			ParticleEffekseer lazer=EffekUtilA.get().laserHit;
			lazer.transform.setTranslation(position);
			lazer.play();
		}
		// Applied after the reset so the model never shows a yaw above 120.
		setYaw(yaw);
		
	}

	@Override
	public void onThrough(boolean cut) {
		if(effected && drawing) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			
			// Always the small blast; no aoe check as in other bullets.
			ParticleEffekseer eff= EffekUtilA.get().boomsmall;
			eff.transform.setTranslation(position);
			eff.play();
			
		}	
		
		visible=false;
		
	}
	
	
	public void free() {
		pool.free(this);
	}

	public static ClockBomb obtain() {
		return pool.obtain();
	}

	public static void free(ClockBomb bomb) {
		pool.free(bomb);
	}
	
	
	public static class InnerPool extends Pool<ClockBomb>{
		@Override
		protected ClockBomb newObject() {
			ClockBomb bomb= new ClockBomb(bombModel, 0, 0, 0);
			bomb.userData=ShaderType.UNIT;
			return bomb;
		}
		
	}
	

}
