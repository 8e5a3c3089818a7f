/*
 * Pooled "sphere" carrier whose render draws no mesh and only drags an aura effect along. The aoe
 * flag picks aura, otherwise aura_green, and the effect is placed exactly at the bullet's
 * position. Nothing happens unless both effected and drawing are set.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.BaseModel;

public class BulletFlamT extends BaseBulletT {

	public static final BulletFlamPool pool=new BulletFlamPool();

	public BulletFlamT(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}

	/**
	 * Adds nothing to the base reset that the pool relies on.
	 */
	@Override
	public void reset() {
		super.reset();		
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {		
		if(!effected || !drawing)return;	
		if(aoe) {
			ParticleEffekseer aura=EffekUtilA.get().aura;
			aura.transform.setTranslation(position);
			// Scaling multiplies the current transform, so it compounds by 3% each frame, about
			// 1.34x after ten frames.
			aura.transform.scl(1.03f);
		}else {
			ParticleEffekseer aura=EffekUtilA.get().aura_green;
			aura.transform.setTranslation(position);
			aura.transform.scl(1.03f);			
		}
	}	
	
	public void free() {
		pool.free(this);
	}

	public static BulletFlamT obtain() {
		return pool.obtain();
	}

	public static void free(BulletFlamT flam) {
		pool.free(flam);
	}
	
	public static class  BulletFlamPool extends Pool<BulletFlamT>{
		@Override
		protected BulletFlamT newObject() {		
			return new BulletFlamT(BaseModel.get(),"sphere",0,0,0);
		}		
	}
	
}
