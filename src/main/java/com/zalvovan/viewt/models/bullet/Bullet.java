/*
 * Pooled projectile drawn with the bullet model. Each frame it draws through the base render, then
 * plays the lightning effect at its position when aliveCount changes to 3. On passing through a
 * target it plays the explosion sound and then either a small blast (aoe) or a hit effect, and
 * always hides itself. Instances come from one static pool whose factory tags each new bullet with
 * the COLOR shader type.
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

public class Bullet extends BaseBulletT {
	
	private static final BulletPool pool=new BulletPool();
	
	public static final Model bulletModel=VGame.game.getModel(R.model.bullet);

	public Bullet(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}
	
	/**
	 * Last aliveCount seen by render, so lightning fires once when the count becomes 3, not on
	 * every frame it stays 3.
	 */
	private int vcount;
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		super.render(modelBatch, environment, delta);	
		
		if(vcount!=aliveCount) {
			vcount=aliveCount;
			if(aliveCount==3 ) { 
				ParticleEffekseer lightning=EffekUtilA.get().lightning;
				lightning.transform.setTranslation(position);
				lightning.play();		
			}
		}
	}

	@Override
	public void onThrough(boolean cut) {
		// Sound and effects need both effected and drawing; visible is cleared either way.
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

	public static Bullet obtain() {
		return pool.obtain();
	}

	public static void free(Bullet bullet) {
		pool.free(bullet);
	}
	
	public static class BulletPool extends Pool<Bullet>{
		@Override
		protected Bullet newObject() {
			Bullet bullet=new Bullet(bulletModel,0,0,0);		
			// The shader tag is set only when the pool creates an object, not on each obtain.
			bullet.userData=ShaderType.COLOR;	
			return bullet;
		}		
	}
	
	
	
}
