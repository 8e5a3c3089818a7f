/*
 * A heavy ranged unit with 3000 hp and one skill, id -100, with cd 100 and beforeCd 32. When that
 * skill's wind-up starts, the unit gains the GOD buff for 20 and, if drawing, plays the attack
 * clip and sound. skillBeforeCding then fires one burning fireball on the frame 25 after the
 * wind-up began. render switches to the walk clip while the angle is within 0–120. shootOne,
 * shootTwo and shootThree build other pooled bullets from the facing and add them to
 * stageGame.bullets the same way shoot does.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;
import com.zalvovan.viewt.models.bullet.BulletFlamA;
import com.zalvovan.viewt.models.bullet.FireBallA;
import com.zalvovan.viewt.models.bullet.FireBallNoneA;

import var3d.net.center.VGame;

public class TrexA extends GameBlockT {
	
	public TrexA(Model model, float x, float y, float z) {
		super(model, x, y, z, true);
		
		init();
	}

	protected void init() {
		shadowRadius = 3f;
		hp = 3000;
		maxhp = 3000;
		attackRound = 3;
		scanRound = 4;
		ranged = true;
		speed = 12;
		mass = 200;
		
		initSkill();
	}
	
	private void initSkill() {
		SkillZ skill0 = SkillZ.obtain();
		skill0.id = -100;
		skill0.level = 1;
		skill0.cd = 100;
		// beforeCd 32 leaves room for the shot at offset 25 inside the wind-up.
		skill0.beforeCd = 32;
		skills.add(skill0);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment lights, float delta) {
		super.render(modelBatch, lights, delta);
		
		if(alive) {
			if(angle >= 0 && angle <= 120 && status != 2 && status != 4) {//攻击状态
				animationController.animate("trex|walk", -1, backCount > 0 ? -animaSpeed : animaSpeed, null, 0.2F);
				status = 2;
			}
		}
	}
	
	@Override
	public void onIdle() {
		// queue instead of animate, so the idle clip waits for the current clip to finish; status
		// 1 is set even when nothing is drawn.
		if(effected && drawing) {
			animationController.queue("trex|idle", 1, animaSpeed, null, 0.2F);
		}
		status = 1;
	}
	
	@Override
	public void skillBeforeStart(SkillZ skill, int frame) {
		// The GOD buff is applied regardless of effected and drawing, so it takes effect even when
		// nothing is shown.
		if(skill.id  == -100) {
			addBuff(frame, BuffTypeT.GOD, 20);
		}
		if(effected && drawing) {
			if(skill.id  == -100) {
				animationController.setAnimation("trex|attack", 1, animaSpeed, null);
				VGame.game.playSound("audio/fire/tiger.mp3", position);
			}
		}
	}
	
	@Override
	public void skillBeforeCding(SkillZ skill, int frame) {
		if(skill.id == -100) {
			// Fires once, on the frame equal to the wind-up start plus 25; a start on frame 100
			// gives the shot on frame 125.
			if(frame == skill.beforeCdStartFrameId + 25) {
				shoot();
			}
		}
	}
	
	public void shoot() {
		// Spawn point: characterDir scaled by 500 through FixedMath, then added to the position on
		// x and z, with 2 added on y.
		transform.getTranslation(tmpV);
		tmpDir.set(characterDir);
		FixedMath.scl(tmpDir, 500);
		FixedMath.add(tmpV, tmpDir.x, 2, tmpDir.z);
		
		FireBallA bullet = FireBallA.obtain();
		bullet.owner = this;
		bullet.setPosition(tmpV.x, tmpV.y, tmpV.z);
		bullet.camp = camp;
		bullet.atk = 20;
		bullet.hitmax = 2;
		bullet.aliveTime = 20;
		bullet.speed = 80;
		bullet.power = 8;
		bullet.force = 100;
		bullet.buffType = BuffTypeT.BURNING;
		
		// The flight direction is the unscaled facing, not the scaled offset used for the spawn
		// point.
		bullet.dir.set(characterDir);
		stageGame.bullets.add(bullet);
	}
	
	public void shootOne() {
		transform.getTranslation(tmpV);
		tmpDir.set(characterDir);
		FixedMath.scl(tmpDir, 400);
		FixedMath.add(tmpV, tmpDir.x, 4, tmpDir.z);
		
		BulletFlamA bullet = BulletFlamA.obtain();
		bullet.owner = this;
		bullet.setPosition(tmpV.x, tmpV.y, tmpV.z);
		bullet.camp = camp;
		bullet.atk = atk + 30;
		bullet.hitmax = 5;
		bullet.aliveTime = 16;
		bullet.speed = 80;
		bullet.power = 3;
		bullet.force = 200;
		bullet.buffType = BuffTypeT.SPEED_SLOW;
		
		// The direction is tilted downward by adding -0.5 on y.
		tmpDir.set(characterDir);
		FixedMath.add(tmpDir, 0, -0.5f, 0);
		bullet.dir.set(tmpDir);
		stageGame.bullets.add(bullet);
		
		if (effected && drawing) {
			ParticleEffekseer aura_green = EffekUtilA.get().aura_green;
			aura_green.transform.setTranslation(bullet.position.x, bullet.position.y, bullet.position.z);
			// Writing 1 into the diagonal entries gives the effect unit scale on each axis while
			// keeping its translation.
			aura_green.transform.val[Matrix4.M00] = 1;
			aura_green.transform.val[Matrix4.M11] = 1;
			aura_green.transform.val[Matrix4.M22] = 1;
			aura_green.play();
		}
	}
	
	public void shootTwo() {
		AirBallA bullet = AirBallA.obtain();
		bullet.owner = this;
		// Starts at the unit's own position with no forward offset, unlike shoot and shootOne.
		bullet.setPosition(position.x, position.y, position.z);
		bullet.camp = camp;
		bullet.atk = atk + 5;
		bullet.aliveTime = 4;
		
		bullet.aoe = true;
		bullet.dir.set(characterDir);
		bullet.buffType = BuffTypeT.DIZZY;
		stageGame.bullets.add(bullet);
		
		if(effected && drawing) {
			ParticleEffekseer aroundb = EffekUtilA.get().aroundb;
			aroundb.transform.setTranslation(bullet.position);
			aroundb.play();
		}
	}
	
	public void shootThree() {
		transform.getTranslation(tmpV);
		tmpDir.set(characterDir);
		FixedMath.scl(tmpDir, 400);
		FixedMath.add(tmpV, tmpDir.x, 4, tmpDir.z);
		
		FireBallNoneA bullet = FireBallNoneA.obtain();
		bullet.owner = this;
		// Yaw is passed so the bullet starts turned to the unit's heading, at height 1.
		bullet.setPositionAndYaw(tmpV.x, 1, tmpV.z, yaw);
		bullet.camp = camp;
		bullet.atk = atk + 20;
		bullet.aliveTime = 50;
		bullet.speed = 20;
		bullet.power = 30;
		bullet.force = 40;
		bullet.hitmax = 10;
		bullet.buffType = BuffTypeT.BURNING;
		tmpDir.set(characterDir);
		FixedMath.add(tmpDir, 0, -0.5f, 0);
		bullet.dir.set(tmpDir);
		stageGame.bullets.add(bullet);
		
		if(effected && drawing) {
		}
	}
	
	@Override
	public void skillBeforeEnd(int frame, SkillZ skill) {
		
	}
	
	@Override
	public void onDead() {
		if(effected && drawing) {
			animationController.animate("trex|die", 1, animaSpeed, null, 0.2F);
			VGame.game.playSound("audio/trex/die.mp3", position);
		} else {
			// With no death clip to wait for, the unit is hidden at once.
			visible = false;
		}
	}
}
