/*
 * Defines a ranged mech unit with 200 hp, mass 10 and reviveMax 0. Its single skill (-100,
 * cooldown 40, windup 1) ends by firing a laser bolt from its position along its facing. The
 * bullet is always added to the stage, but the sound and the two particle effects play only when
 * the unit is effected and drawing. On death the unit is hidden in every case, after the explosion
 * effects when those are drawn.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.LaserNoneA;

import var3d.net.center.VGame;

public class Roller extends GameBlockT{

	public Roller(Model model, float x, float y, float z) {
		super(model, x, y, z,true);
		init();
	}
	
	protected void init(){
		this.shadowRadius=2f;
		this.scanRound=3;
		this.attackRound=3;
		this.ranged=true;
		this.mass=10;
		this.maxhp = this.hp = 200;
		this.reviveMax=0;
		this.isMech=true;
		initSkill();
	}

	private void initSkill() {
		SkillZ s = SkillZ.obtain();
		s.id = -100;
		s.level = 1;
		s.cd = 40;
		s.beforeCd = 1;
		this.skills.add(s);
	}

	@Override
	public void skillBeforeEnd(int frame,SkillZ s) {
		this.shoot();
	}
	
	public void shoot(){
		LaserNoneA bullet=LaserNoneA.obtain();
		bullet.owner=this;
		// The laser starts at a fixed height of 4.2 rather than the unit's own y. Its damage
		// scales with the unit: with atk 10 it deals 30.
		bullet.setPosition(position.x, 4.2f, position.z);
		bullet.camp=camp;
		bullet.atk=this.atk+20;
		bullet.aliveTime = 10;
		bullet.speed=200;
		bullet.power=4;
		bullet.dir.set(this.characterDir);
		this.stageGame.bullets.add(bullet);	
		if(this.effected&&this.drawing){
			VGame.game.playSound("audio/mech/laser.mp3", bullet.position);
			ParticleEffekseer laser5 = EffekUtilA.get().laser5;
			laser5.transform.setTranslation(bullet.position);
			// Only the beam effect is turned to the unit's yaw; the hit flash is placed at the
			// same point without rotation.
			FixedMath.setYaw(laser5.transform, yaw);
			laser5.play();
			
			ParticleEffekseer laserHit = EffekUtilA.get().laserHit;
			laserHit.transform.setTranslation(bullet.position);
			laserHit.play();
		}
	}
	
	@Override
	public void onDead() {
	    // 灭亡
		if(this.effected&&this.drawing){
			VGame.game.playSound("audio/explode/tankdistroy.mp3", position);
			ParticleEffekseer lightningStrike = EffekUtilA.get().lightningStrike;
			lightningStrike.transform.setTranslation(this.position);
			lightningStrike.play();
			ParticleEffekseer smokeup = EffekUtilA.get().smokeup;
			smokeup.transform.setTranslation(this.position);
			smokeup.play();
		}
		// Visibility is cleared even after the drawn effects, since this unit plays no die
		// animation that could leave it on screen.
		this.visible=false;
	}
	
	@Override
	public void skillBeforeStart(SkillZ s,	int frame) {
		
	}
	@Override
	public void skillBeforeCding(SkillZ s, int frame) {
		
	}
}
