/*
 * A fast ranged unit with two skills: id -100 (cd 30, beforeCd 8) and id -101 (cd 60, beforeCd
 * 10). skillBeforeStart only picks the attack clip when drawing. The effect comes in
 * skillBeforeEnd: -100 fires a short-lived air ball from the unit's position, and -101 fires a
 * slowing air ball and then moves the unit along its facing. Both bullets are pooled, take this
 * unit's camp and go into stageGame.bullets.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;

import var3d.net.center.VGame;

public class TrexaA extends GameBlockT {
	
	public TrexaA(Model model, float x, float y, float z) {
		super(model, x, y, z, true);
		
		init();
	}

	protected void init() {
		shadowRadius = 2f;
		hp = 250;
		maxhp = 250;
		ranged = true;
		attackRound = 2;
		scanRound = 4;
		speed = 42;
		mass = 10;
		
		initSkill();
	}
	
	/**
	 * Skills are appended in order, -100 first and -101 second.
	 */
	private void initSkill() {
		SkillZ skill0 = SkillZ.obtain();
		skill0.id = -100;
		skill0.level = 1;
		skill0.cd = 30;
		skill0.beforeCd = 8;
		skills.add(skill0);
		
		SkillZ skill1 = SkillZ.obtain();
		skill1.id = -101;
		skill1.level = 1;
		skill1.cd = 60;
		skill1.beforeCd = 10;
		skills.add(skill1);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment lights, float delta) {
		super.render(modelBatch, lights, delta);
		
		if(alive) {
			// Status 2 and the attack status 4 are excluded, so attack clips are not cut short.
			if(angle >= 0 && angle <= 120 && status != 2 && status != 4) {//攻击状态
				animationController.animate("trexa|run", -1, backCount > 0 ? -animaSpeed : animaSpeed, null, 0.2F);
				status = 2;
			}
		}
	}
	
	@Override
	public void onIdle() {
		if(effected && drawing) {
			animationController.animate("trexa|idle", 1, animaSpeed, null, 0.2F);
		}
		status = 1;
	}
	
	@Override
	public void skillBeforeStart(SkillZ skill, int frame) {
		if(effected && drawing) {
			if(skill.id  == -100) {
				animationController.animate("trexa|attack_1", 1, animaSpeed, null, 0.2F);
			} else if(skill.id  == -101) {
				animationController.animate("trexa|attack_2", 1, animaSpeed, null, 0.2F);
			}
		}
	}
	
	@Override
	public void skillBeforeEnd(int frame, SkillZ skill) {
		// Bullets spawn when the wind-up ends, not when it starts.
		if(skill.id == -100) {
			shoot();
		} else if(skill.id == -101) {
			jump();
		}
	}
	
	public void jump() {
		// The bullet is placed at the starting position before the move, so the blast stays where
		// the jump began.
		AirBallA bullet = AirBallA.obtain();
		bullet.owner = this;
		bullet.setPosition(position.x, position.y, position.z);
		bullet.camp = camp;
		bullet.atk = atk + 20;
		bullet.power = 2;
		bullet.force = 60;
		bullet.buffType = BuffTypeT.SPEED_SLOW;
		bullet.dir.set(characterDir);
		bullet.aliveTime = 8;
		stageGame.bullets.add(bullet);
		
		if(effected && drawing) {
			VGame.game.playSound("audio/dragon/atk.mp3", bullet.position);
		}
		
		// Moves after the bullet is queued, passing 600 as the speed argument to move.
		move(characterDir, 600);
	}
	
	public void shoot() {
		AirBallA bullet = AirBallA.obtain();
		bullet.owner = this;
		bullet.setPosition(position.x, position.y, position.z);
		bullet.camp = camp;
		bullet.atk = atk + 15;
		bullet.dir.set(characterDir);
		bullet.aliveTime = 4;
		stageGame.bullets.add(bullet);
		
		if(effected && drawing) {
			VGame.game.playSound("audio/dragon/atk.mp3", bullet.position);
		}
	}

	@Override
	public void onDead() {
		if(effected && drawing) {
			animationController.animate("trexa|die", 1, animaSpeed, null, 0.2F);
			VGame.game.playSound("audio/dragon/die.mp3", position);
		} else {
			visible = false;
		}
	}
}
