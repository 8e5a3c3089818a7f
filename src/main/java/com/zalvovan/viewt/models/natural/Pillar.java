/*
 * Block that rises out of the ground after placement, then on death topples and launches a
 * stunning area-damage projectile. onModelFinish sinks it to y=-1, and each fixed update lifts it
 * until ten steps are done. Rendering tilts it from deadCount, and onDead fires the projectile
 * before the sound and smoke.
 */
package com.zalvovan.viewt.models.natural;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.bullet.FallingDown;

import var3d.net.center.VGame;

public class Pillar extends GameBlockT{
	private int height;
	private int scnt;
	
	public Pillar(Model model, float x, float y, float z) {
		super(model, x, y, z,false);
		init();
	}
	protected void init() {
		type=2;
	}
	
	@Override
	public void onModelFinish() {
		setY(-1);
	}

	@Override
	public void fixedUpdate(int frameId, byte action, boolean effected) {
		// Position is refreshed from the transform first, so each lift adds to the current height;
		// ten steps of 0.1 take y from -1 to 0.
		transform.getTranslation(position);
		this.effected=effected;
		if(height<10){
			height++;
			setY(position.y+0.1f);
		}
	}

	@Override
	public void render(ModelBatch modelBatch,Environment env, float delta) {
		super.render(modelBatch, env, delta);
		// Tilts 4 degrees once per new deadCount value from 1 to 20, for at most 80 degrees.
		if(deadCount>0&&deadCount<21){
			if(scnt!=deadCount){
				transform.rotate(1, 0, 0, 4);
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
		b.setPosition(position.x, 2, position.z);
		b.camp=1;
		b.atk=16;
		b.aliveTime=24;
		b.speed=80;
		b.power=20;
		b.force=20;
		b.aoe=true;
		b.buffType=BuffTypeT.DIZZY;
		// Unlike the other blocks here, characterDir is passed through FixedMath.rot with the
		// current transform before being copied into the projectile.
		FixedMath.rot(characterDir, transform);
		b.dir.set(characterDir);
		stageGame.bullets.add(b);
		if(effected&&drawing){
			ParticleEffekseer eff=EffekUtilA.get().missileBoost;
			eff.transform.setTranslation(position);
			eff.play();
		}
	}
}
