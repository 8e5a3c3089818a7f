/*
 * Defines a mech unit (400 hp, mass 400) with two skills. Skill -100 fires one slowing air ball
 * early in its windup. Skill -101 gives the unit a SPEED_UP buff, and while that buff lasts every
 * move-forward frame divisible by 4 spawns an area air ball at its position. Bullets, buffs and
 * status change whether or not the unit is drawn; only animations, sounds and particle effects
 * depend on effected and drawing. render and onIdle share the status field, so a looping walk or
 * run clip is started once and restarted only after onIdle sets status back to 1.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallNone;

import var3d.net.center.VGame;

public class RoadRoller extends GameBlockT{

	public RoadRoller(Model model, float x, float y, float z) {
		super(model, x, y, z,true);
		init();
	}
	
	protected void init(){
		this.scanRound=3;

		this.attackRound=2;
		this.speed=18;
		this.maxhp = this.hp = 400;	
		this.mass=400;
		this.isMech=true;
		initSkill();
	}

	/**
	 * Skill ids are negative values that the skill hooks below branch on. Skill -100 has the
	 * shorter cooldown (50) and the longer windup (16); skill -101 has the reverse (200 and 8).
	 */
	private void initSkill() {
		SkillZ s = SkillZ.obtain();
		s.id = -100;
		s.level = 1;
		s.cd = 50;
		s.beforeCd = 16;
		this.skills.add(s);
		
		s=SkillZ.obtain();
		s.id=-101;
		s.level=1;
		s.cd=200;
		s.beforeCd=8;
		this.skills.add(s);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment lights, float delta) {
		super.render(modelBatch, lights, delta);
		// The loop starts only when status is neither 2 nor 4, and status is then set to 2, so it
		// isn't restarted on every render. Because of this guard, a SPEED_UP that begins mid-walk
		// keeps the walk clip until status changes. A positive backCount gives the clip a negative
		// speed, which plays it backwards.
		if(alive&&angle>=0&&angle<=120&&status!=2&&status!=4){
			if(this.buffs[BuffTypeT.SPEED_UP]>0){
				this.animationController.animate("roadroller|run", -1, backCount>0?-this.animaSpeed:this.animaSpeed, null, 0.2f);
			}else{
				this.animationController.animate("roadroller|walk", -1, backCount>0?-this.animaSpeed:this.animaSpeed,null, 0.2f);
			}
			this.status=2;
		}
	}
	
	@Override
	public void onIdle() {
		if(this.effected&&this.drawing){
			this.animationController.animate("roadroller|walk", 1, this.animaSpeed,null, 0.2f);
		}
		this.status=1;
	}

	@Override
	public void onMoveForward(int frame) {
		if(this.buffs[BuffTypeT.SPEED_UP]>0){
			// With the buff active, a shot is made only on frames divisible by 4, e.g. frames 100,
			// 104 and 108 but not 101 to 103.
			if(frame%4==0){
				AirBallNone bullet=AirBallNone.obtain();
				bullet.owner=this;
				bullet.setPositionAndYaw(position.x, 1f, position.z, yaw);
				bullet.camp=camp;
				bullet.atk=18;
				bullet.aliveTime = 4;
				bullet.force=200;
				bullet.aoe=true;
				bullet.dir.set(this.characterDir);
				this.stageGame.bullets.add(bullet);	
				if(this.effected&&this.drawing){
					ParticleEffekseer missileBoost = EffekUtilA.get().missileBoost;
					missileBoost.transform.setTranslation(this.position);
					missileBoost.play();
				}
			}
		}
	}
	
	@Override
	public void skillBeforeStart(SkillZ s,int frame) {		
		if(this.effected&&this.drawing){
			if(s.id==-100){
				this.animationController.setAnimation("roadroller|attack", 1, this.animaSpeed,null);
				VGame.game.playSound("audio/wulin/swoosh.mp3", position);
			}else if(s.id==-101){
				VGame.game.playSound("audio/smoke.mp3", position);
				ParticleEffekseer missileBoost = EffekUtilA.get().missileBoost;
				missileBoost.transform.setTranslation(this.position);
				missileBoost.play();
			}
		}
	}

	@Override
	public void skillBeforeCding(SkillZ s,int frame) {
		if(s.id==-100){
			// Skill -100 fires exactly once, on the first frame after its windup began; skill -101
			// acts on the fourth frame after it.
			if(frame==s.beforeCdStartFrameId+1){
				this.shoot();
			}
		}else if(s.id==-101){
			if(frame == s.beforeCdStartFrameId+4){
				this.shootOne(frame);
			}		
		}
	}
	
	public void shoot(){
		AirBallNone bullet=AirBallNone.obtain();
		bullet.owner=this;
		bullet.setPositionAndYaw(position.x, 1f, position.z, yaw);
		bullet.camp=camp;
		bullet.atk=30;
		bullet.aliveTime = 5;
		bullet.hitmax=4;
		bullet.speed=280;
		bullet.force=200;
		bullet.buffType=BuffTypeT.SPEED_SLOW;
		bullet.dir.set(this.characterDir);
		this.stageGame.bullets.add(bullet);	
		if(this.effected&&this.drawing){
			ParticleEffekseer missileBoost = EffekUtilA.get().missileBoost;
			missileBoost.transform.setTranslation(this.position);
			missileBoost.play();
		}
	}
	
	public void shootOne(int frame){
		// Setting angle to 0 puts it inside the 0 to 120 range that render tests. The SPEED_UP
		// buff added here is what lets onMoveForward emit its periodic shots and lets render pick
		// the run clip.
		angle=0;
		this.addBuff(frame, BuffTypeT.SPEED_UP, 24);
	}
	
	@Override
	public void onDead() {
	    // 灭亡
		if(this.effected&&this.drawing){
			this.animationController.setAnimation("roadroller|die",1,this.animaSpeed,null);
			VGame.game.playSound("audio/explode/tankdistroy.mp3", position);
			ParticleEffekseer lightningStrike = EffekUtilA.get().lightningStrike;
			lightningStrike.transform.setTranslation(this.position);
			lightningStrike.play();
			ParticleEffekseer smokeup = EffekUtilA.get().smokeup;
			smokeup.transform.setTranslation(this.position);
			smokeup.play();
		}else{
			// With no drawn death, the unit is simply hidden.
			this.visible=false;
		}
	}
	@Override
	public void skillBeforeEnd(int frame,SkillZ s) {};
}
