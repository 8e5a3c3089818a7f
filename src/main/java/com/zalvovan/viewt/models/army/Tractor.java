/*
 * A mechanical unit that moves along its facing and blows up on contact. fixedUpdate moves it
 * while it is not dizzy and its angle lies in 0–120. Every fifth frame it then checks its area
 * cell for a living unit with camp 1 and type below 2. Finding one clears alive and calls onDead,
 * which calls boom to spawn four pooled stun blasts along the axes and, when drawing, plays the
 * explosion sound and effect. render loops the run clip and puffs smoke once at the start, then
 * every four seconds of accumulated delta.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.BaseBulletT;
import com.zalvovan.viewt.models.bullet.BoomNone;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

import var3d.net.center.VGame;

public class Tractor extends GameBlockT {
	/**
	 * Set to true on the first render, so the idle clip, start sound and first smoke puff happen
	 * only once per instance.
	 */
	private boolean run;
	/**
	 * Seconds summed from render's delta; reset once past 4, so smoke repeats about every 4
	 * seconds.
	 */
	private float runcnt;
	
	public Tractor(Model model, float x, float y, float z) {
		super(model, x, y, z, true);
		
		init();
	}
	
	protected void init() {
		maxhp = 400;
		hp = 400;
		attackRound = 1;
		reviveMax = 0;
		isMech = true;
		onIdle();
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment lights, float delta) {
		super.render(modelBatch, lights, delta);
		
		if(alive) {
			// Status 2 marks the run clip as playing so it is not restarted every frame; a
			// positive backCount plays it backward.
			if(angle >= 0 && angle <= 120 && status != 2 && status != 4) {//攻击状态
				animationController.animate("tractor|run", -1, backCount > 0 ? -animaSpeed : animaSpeed, null, 0.2F);
				status = 2;
			}
			if(!run) {
				animationController.animate("tractor|idle", -1, animaSpeed, null, 0.2F);
				VGame.game.playSound("audio/tractor/tractor.mp3", position);
				ParticleEffekseer smoke = EffekUtilA.get().smoke;
				smoke.transform.setTranslation(position.x, 4, position.z);
				smoke.play();
				run = true;
			}
			runcnt+=delta;
			if(runcnt > 4) {
				runcnt=0;
				ParticleEffekseer smoke = EffekUtilA.get().smoke;
				smoke.transform.setTranslation(position.x, 4, position.z);
				smoke.play();
			}
		}
	}
	
	
	
	@Override
	public void fixedUpdate(int frame, byte action, boolean effected) {
		// Refreshes position from the transform so the area lookup and sounds below use the
		// current spot.
		transform.getTranslation(position);
		
		this.effected = effected;
		if(buffs[BuffTypeT.DIZZY] == 0){
			FixedMath.rot(characterDir, transform);
			if(angle >= 0 && angle <= 120 && !isBeforeSkillCding(frame)) {//攻击状态
				// While backCount is positive the unit steps opposite its facing on x and z, one
				// step per frame, and status becomes 5 when the count runs out; backCount 3 gives
				// three backward steps.
				if(backCount > 0) {//后退移动
					move(-characterDir.x, characterDir.y, -characterDir.z, getSpeed());
					backCount--;
					if(backCount <= 0) {
						status = 5;
					}
				} else {
					move(characterDir, getSpeed());
				}
			}
		}
		
		// Dizzy units neither move nor check for contact.
		if(buffs[BuffTypeT.DIZZY] > 0) return;
		
		// Contact and target search run only on frames divisible by 5, such as 0, 5 and 10.
		if(frame % 5 != 0) return;
		
		AreaT area = AoiCheckT.getArea(i, j);
		if(area.notEmpty()) {
			for (int k = 0; k < AreaT.MAX; k++) {
				GameBlockT b = area.units[k];
				if (b != null && b.alive && b.type < 2 && b.camp == 1) {
					// alive is cleared before onDead, so render's alive-only branch stops at once;
					// return ends this update.
					alive = false;
					onDead();
					return;
				}
			}
		}
		
		if (hasTarget()) {
			moveto();
		} else {
			// Searches only when scanRound exceeds attackRound, passing the ring from attackRound
			// + 1 out to scanRound to findAround.
			if(scanRound > attackRound) {
				GameBlockT b = AoiCheckT.findAround(this, i, j, attackRound + 1, scanRound, true);
				if(b != null) {
					setTargetPoint(b);
					
					if(effected && drawing) {
						VGame.game.playSound("audio/tractor/tracrun.mp3", position);
					}
				}
			}
			
			autoFind(frame);
		}
	}
	
	@Override
	public void onDead() {
		boom();
		
		if(effected && drawing) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			ParticleEffekseer boomsmall = EffekUtilA.get().boomsmall;
			boomsmall.transform.setTranslation(position);
			boomsmall.play();
		}
		
		// Hidden whether or not effected and drawing are set, so no death clip is shown.
		visible = false;
	}
	
	@Override
	public void onAttack(BaseBulletT b, int frame) {
		
	}
	
	@Override
	public void skillBeforeEnd(int frame, SkillZ skill) {
		
	}
	
	/**
	 * All four blasts start at height 2 over the current x and z and head along +z, +x, -z and -x
	 * in turn.
	 */
	public void boom() {
		transform.getTranslation(tmpV);
		BoomNone bullet = createAirBall(tmpV.x, 2, tmpV.z);
		bullet.dir.set(0, 0, 1);
		stageGame.bullets.add(bullet);

		BoomNone bullet1 = createAirBall(tmpV.x, 2, tmpV.z);
		bullet1.dir.set(1, 0, 0);
		stageGame.bullets.add(bullet1);

		BoomNone bullet2 = createAirBall(tmpV.x, 2, tmpV.z);
		bullet2.dir.set(0, 0, -1);
		stageGame.bullets.add(bullet2);

		BoomNone bullet3 = createAirBall(tmpV.x, 2, tmpV.z);
		bullet3.dir.set(-1, 0, 0);
		stageGame.bullets.add(bullet3);
	}
	
	/**
	 * Every blast gets atk 40, aliveTime 10, force 200, aoe on and the DIZZY buff, with this unit
	 * as owner and its camp.
	 */
	private BoomNone createAirBall(float x, float y, float z) {
		BoomNone bullet = BoomNone.obtain();
		bullet.owner = this;
		bullet.setPosition(x, y, z);
		bullet.camp = camp;
		bullet.atk = 40;
		bullet.power = 2;
		bullet.aliveTime = 10;
		bullet.force = 200;
		
		bullet.aoe = true;
		bullet.buffType = BuffTypeT.DIZZY;
		return bullet;
	}
}
