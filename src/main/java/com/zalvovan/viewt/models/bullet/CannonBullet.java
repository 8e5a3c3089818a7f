/*
 * Pooled "sphere" cannon shell with no mesh drawn. When aliveCount changes to 2, render plays
 * lightning and smoke at height 3 above the shell's x/z. On passing through it plays the explosion
 * sound and picks a small blast or a hit effect by startCheck, then always hides itself.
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

public class CannonBullet extends BaseBulletT {
	
	private static final InnerPool pool=new InnerPool();
	
	public CannonBullet(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}

	/**
	 * Last aliveCount seen, so the lightning and smoke burst plays once per change to 2 rather
	 * than every frame.
	 */
	private int vcount;
	
	/**
	 * No super.render call, so only the effect trigger runs here.
	 */
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		
		if(vcount!=aliveCount) {
			vcount=aliveCount;
			if(aliveCount==2) {
				ParticleEffekseer lightning=EffekUtilA.get().lightning;//闪电
				// Height is fixed at 3.0 instead of the shell's own y, so the burst appears at the
				// same height wherever the shell is.
				lightning.transform.setTranslation(position.x,3.0f,position.z);
				lightning.play();	
				
				ParticleEffekseer smoke=EffekUtilA.get().smoke;//浓烟
				smoke.transform.setTranslation(position.x,3.0f,position.z);
				smoke.play();			
			}
		}
		
	}

	@Override
	public void onThrough(boolean cut) {
		
		if(effected && drawing) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			
			// A positive startCheck selects boomsmall; zero or negative selects hited.
			if (startCheck>0) {				
				ParticleEffekseer eff= EffekUtilA.get().boomsmall;
				eff.transform.setTranslation(position);
				eff.play();
				
			}else {
				ParticleEffekseer boom = EffekUtilA.get().hited;
				boom.transform.setTranslation(position);
				boom.play();
				
			}
			
			
		}		
		// Hidden even when no effect played.
		visible=false;		
	}

	
	public void free() {
		pool.free(this);
	}

	public static CannonBullet obtain() {
		return pool.obtain();
	}

	public static void free(CannonBullet bullet) {
		pool.free(bullet);
	}
	
	public static class InnerPool extends Pool<CannonBullet>{
		@Override
		protected CannonBullet newObject() {
			return new CannonBullet(BaseModel.get(), "sphere", 0, 0, 0);
		}
		
	}
	
	
	
	
}
