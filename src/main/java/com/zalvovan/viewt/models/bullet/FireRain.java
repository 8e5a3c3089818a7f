/*
 * Pooled "sphere" projectile with an empty render and no mesh. When it passes through a target
 * while effected and drawing, it plays the box-hit sound and the hit_eff2 effect at its position.
 * It is not hidden afterwards.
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

public class FireRain extends BaseBulletT {

	public static final FireRainPool pool=new FireRainPool();

	public FireRain(Model model, String modelName, float x, float y, float z) {
		super(model, modelName, x, y, z);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		// Nothing follows this return, so render is a no-op either way.
		if(!effected || !drawing)return;	
		
	}

	@Override
	public void onThrough(boolean cut) {
		if(effected && drawing) {			
			// Sound is placed at the projectile's position.
			VGame.game.playSound("audio/wulin/boxhit.mp3", position);			
			ParticleEffekseer hit_eff2=EffekUtilA.get().hit_eff2;
			hit_eff2.transform.setTranslation(position);
			hit_eff2.play();		
		}		
	}	
	
	public void free() {
		pool.free(this);
	}

	public static FireRain obtain() {
		return pool.obtain();
	}

	public static void free(FireRain rain) {
		pool.free(rain);
	}
	
	public static class FireRainPool extends Pool<FireRain>{
		@Override
		protected FireRain newObject() {
			// Unlike the other pools, new objects start one unit up on y.
			return new FireRain(BaseModel.get(),"sphere",0,1,0);
		}		
	}

}
