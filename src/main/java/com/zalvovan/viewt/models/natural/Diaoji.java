/*
 * Destructible mechanical block that tips over when killed and drops a stunning area-damage
 * projectile along its facing direction. Its fixed update only records whether effects are
 * allowed. Rendering animates the fall from deadCount. onDead fires the projectile, then plays
 * sound and smoke when visible. Instances are recycled through a static pool.
 */
package com.zalvovan.viewt.models.natural;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.bullet.FallingDown;

import var3d.net.center.VGame;

public class Diaoji extends GameBlockT{
	public static final InnerPool pool=new InnerPool(8);
	public static final Model model=VGame.game.getModel(R.model.diaoji);
	private int scnt;
	
	public Diaoji(Model model, float x, float y, float z) {
		super(model, x, y, z,false);
		init();
	}
	protected void init() {
		type=3;
		hp=60;
		maxhp=60;
		isMech=true;
	}
	
	@Override
	public void fixedUpdate(int frameId, byte action, boolean effected) {
		this.effected=effected;
	}
	
	@Override
	public void render(ModelBatch modelBatch,Environment env, float delta) {
		super.render(modelBatch, env, delta);
		
		if(deadCount>0&&deadCount<10){
			// scnt holds the last deadCount acted on, so the 10-degree tilt happens once per
			// deadCount step rather than once per frame; steps 1 to 9 give at most 90 degrees.
			if(scnt!=deadCount){
				transform.rotate(1, 0, 0, 10);
				scnt=deadCount;
			}
		}
	}
	
	@Override
	public void onDead() {
		shoot();
		if(effected&&drawing){
			VGame.game.playSound("audio/treedrop.mp3", position,false);
			ParticleEffekseer eff=EffekUtilA.get().smoke;
			eff.transform.setTranslation(position);
			eff.play();
		}
	}

	private void shoot() {
		FallingDown b=FallingDown.obtain();
		b.owner=this;
		b.setPosition(position.x, 4, position.z);
		b.camp=1;
		b.atk=200;
		b.aliveTime=10;
		b.speed=120;
		b.power=2;
		b.force=50;
		b.aoe=true;
		b.buffType=BuffTypeT.DIZZY;
		b.dir.set(characterDir);
		stageGame.bullets.add(b);
	}
	@Override
	public void freex(){
		pool.free(this);
	}
	
	public static class InnerPool extends Pool<Diaoji>{
		/**
		 * The free list starts with room for 8, and the Integer.MAX_VALUE maximum lets every freed
		 * instance be kept for reuse.
		 */
		public InnerPool(int num){
			super(num,Integer.MAX_VALUE);
		}
		
		protected Diaoji newObject(){
			return new Diaoji(model,0, 0, 0);
		}
	}
	public static Diaoji obtain(){
		return pool.obtain();
	}
}
