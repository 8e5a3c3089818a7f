/*
 * Destructible tree block that topples when killed and drops a slowing projectile along its facing
 * direction. When the model finishes, it sits at y=-0.1. Its fixed update only records whether
 * effects are allowed, and rendering tilts it from deadCount. onDead fires the projectile before
 * the sound and smoke. Instances are recycled through a static pool.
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

public class TreeT extends GameBlockT{
	public static final InnerPool pool=new InnerPool(50);
	public static final Model model=VGame.game.getModel(R.model.tree);
	private int scnt;
	
	public TreeT(Model model, float x, float y, float z) {
		super(model, x, y, z,false);
		init();
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.1f, position.z);
	}
	
	protected void init(){
		type=3;
		isMech=true;
		hp=60;
		maxhp=60;
	}
	
	@Override
	public void fixedUpdate(int frameId, byte action, boolean effected) {
		this.effected=effected;
	}
	
	@Override
	public void render(ModelBatch modelBatch,Environment env, float delta) {
		super.render(modelBatch, env, delta);
		
		if(deadCount>0&&deadCount<10){
			// The tilt is applied once per new deadCount value, 10 degrees each for counts 1 to 9,
			// for at most 90 degrees.
			if(scnt!=deadCount){
				transform.rotate(1, 0, 0, 10);
				scnt=deadCount;
			}
		}
	}
	
	@Override
	public void onDead() {
		// shoot runs first, so with effects on and the tree visible, the smoke effect is started
		// inside shoot and again here at the same position.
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
		b.atk=40;
		b.aliveTime=4;
		b.speed=160;
		b.power=4;
		b.force=100;
		// This drop sets hitmax 4 and a speed-slow buff with value 200, where the other blocks set
		// aoe and dizzy.
		b.hitmax=4;
		b.buffType=BuffTypeT.SPEED_SLOW;
		b.buffValue=200;
		b.dir.set(characterDir);
		stageGame.bullets.add(b);
		if(effected&&drawing){
			ParticleEffekseer eff=EffekUtilA.get().smoke;
			eff.transform.setTranslation(position);
			eff.play();
		}
	}
	@Override
	public void freex(){
		pool.free(this);
	}
	
	public static class InnerPool extends Pool<TreeT>{
		public InnerPool(int num){
			super(num,Integer.MAX_VALUE);
		}
		
		protected TreeT newObject(){
			return new TreeT(model,0, 0, 0);
		}
	}
	public static TreeT obtain(){
		return pool.obtain();
	}
}
