/*
 * A melee unit with one skill, id -100 (cd 25, beforeCd 5), whose bullet fires at once in
 * skillBeforeStart rather than at the end of the wind-up. The bullet is a pooled air ball with a
 * fixed atk of 10, sent from the unit's position along its facing. render loops the walk clip
 * while the angle lies in 0–120 and no action clip is playing. It repeats the run sound each time
 * more than 12 seconds of delta have built up.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallNone;

import var3d.net.center.VGame;

public class Wolf extends GameBlockT {
	/**
	 * Seconds of render delta since the last run sound; it only grows while the angle is in the
	 * 0–120 window.
	 */
	private float dcount;
	
	public Wolf(Model model, float x, float y, float z) {
		super(model, x, y, z, true);
		
		init();
	}
	
	protected void init() {
		scanRound = 3;
		attackRound = 1;
		speed = 40;
		
		initSkill();
	}
	
	private void initSkill() {
		SkillZ skill0 = SkillZ.obtain();
		skill0.id = -100;
		skill0.level = 1;
		skill0.cd = 25;
		skill0.beforeCd = 5;
		skills.add(skill0);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment lights, float delta) {
		super.render(modelBatch, lights, delta);
		
		if(alive) {
			if(angle >= 0 && angle <= 120) {//攻击状态
				// The inAction check keeps the walk clip from replacing an attack clip still in
				// progress.
				if(status != 2 && status != 4 && !animationController.inAction) {
					animationController.animate("wolf|walk", -1, animaSpeed, null, 0.2F);
					status = 2;
				}
				dcount+=delta;
				if(dcount > 12) {
					dcount = 0;
					VGame.game.playSound("audio/wolf/wolfrun.mp3", position);
				}
			}
		}
	}
	
	@Override
	public void onIdle() {
		if(effected && drawing) {
			animationController.animate("wolf|idle", 1, animaSpeed, null, 0.2F);
		}
		status = 1;
	}
	
	@Override
	public void skillBeforeStart(SkillZ skill, int frame) {
		// shoot runs whether or not this client draws; only the clip and sound depend on drawing.
		shoot();
		
		if(effected && drawing) {
			animationController.animate("wolf|attack", 1, animaSpeed, null, 0.2F);
			VGame.game.playSound("audio/wolf/wolfatk.mp3", position);
		}
	}
	
	@Override
	public void skillBeforeEnd(int frame, SkillZ skill) {
		
	}
	
	public void shoot() {
		AirBallNone bullet = AirBallNone.obtain();
		bullet.owner = this;
		bullet.setPosition(position.x, position.y, position.z);
		bullet.camp = camp;
		bullet.atk = 10;
		bullet.dir.set(characterDir);
		bullet.aliveTime = 4;
		stageGame.bullets.add(bullet);
	}
	
	@Override
	public void onDead() {
		if(effected && drawing) {
			animationController.setAnimation("wolf|die", 1, animaSpeed, null);
			VGame.game.playSound("audio/wolf/wolfdie.mp3", position);
		} else {
			visible = false;
		}
	}
}
