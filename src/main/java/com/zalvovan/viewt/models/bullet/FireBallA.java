/*
 * Pooled fireball built from the "fireball" node of the base model. Each frame it draws through
 * the base render, spins by advancing yaw, and plays a fireball burst at its position on some yaw
 * values. On passing through it plays hit_effx when effected and drawing, but does not hide
 * itself. obtain tags the fireball with the UNIT shader type.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.BaseModel;

public class FireBallA extends BaseBulletT {

	/**
	 * Node ids handed to the base constructor.
	 */
	public static final String[] parentNodeIds={"fireball"};


	private static final InnerPool pool=new InnerPool();


	public FireBallA(Model model, float x, float y, float z) {
		super(model, x, y, z,parentNodeIds);
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {

		super.render(modelBatch, environment, delta);	
		// From 0, yaw steps 4, 8, ..., 120; the next step gives 124, which resets to 0. One cycle
		// is 31 frames.
		yaw += 4;
		if(yaw>120)yaw=0;		
		setYaw(yaw);			

		// Spin runs even when effects are off; only the bursts are gated.
		if(!effected || !drawing)return;	
		// Over one cycle yaw hits 20, 40, 60, 80, 100, 120 and 0, so there are seven bursts per 31
		// frames. Two of them, 120 then 0, fall on consecutive frames.
		if(yaw%20==0) {
			ParticleEffekseer fireball=EffekUtilA.get().fireball;
			fireball.transform.setTranslation(position);
			fireball.play();		
		}	
	}

	@Override
	public void onThrough(boolean cut) {
		if(effected && drawing) {
			ParticleEffekseer hit_effx=EffekUtilA.get().hit_effx;
			hit_effx.transform.setTranslation(position);
			hit_effx.play();
		}		
	}

	public void free() {
		pool.free(this);
	}

	public static FireBallA obtain() {
		FireBallA fireBall=pool.obtain();
		// Tag is reapplied on every obtain, not only when the pool creates the object.
		fireBall.userData=ShaderType.UNIT;
		return fireBall;
	}

	public static void free(FireBallA fireBall) {
		pool.free(fireBall);
	}
	
	
	public static class InnerPool extends Pool<FireBallA>{
		@Override
		protected FireBallA newObject() {
			return new FireBallA(BaseModel.get(),0,0,0);
		}		
	}	

	

}
