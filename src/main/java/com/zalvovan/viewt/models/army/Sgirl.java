/*
 * Defines a ranged unit with 400 hp and speed 36 that has four firing patterns: a single area uzi
 * round, a shotgun blast, a fan of air balls and an angled uzi round. Each pattern takes a bullet
 * from its pool with obtain, copies the unit's camp and facing (and its power and hitmax where the
 * pattern uses them) into it, and adds it to the stage's bullet list. Sounds and particle effects
 * depend on effected and drawing. render chooses the looping clip from the buffs: DIZZY comes
 * first, then SPEED_SLOW selects a hurt loop, and otherwise a walk loop plays.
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
import com.zalvovan.viewt.models.bullet.AirBallA;
import com.zalvovan.viewt.models.bullet.AmmoUziA;
import com.zalvovan.viewt.models.bullet.Shotgun;
import com.zalvovan.viewt.models.weapon.Weapon;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

import var3d.net.center.VGame;

public class Sgirl extends GameBlockT {

	public Sgirl(Model model, float x, float y, float z) {
		super(model, x, y, z,true);
		this.init();
	}

	public void init(){
		this.attackRound=3;
		this.ranged=true;
		this.maxhp=this.hp=400;
		this.speed=36;
	}

	private void initSkill() {
		SkillZ s = SkillZ.obtain();
		s.id = -100;
		s.level = 1;
		s.cd = 20;
		s.beforeCd = 6;
		this.skills.add(s);
	}
	
	@Override
	public void onSkillCdReduce() {
		// Each call lowers the cooldown of the skill at index 0 by 4, so calls add up: a cooldown
		// of 20 drops to 16, then to 12.
		this.skills.get(0).cd-=4;
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment lights, float delta) {
		super.render(modelBatch, lights, delta);
		if(this.alive){
			// The dizzy clip starts once, guarded by status 6. When the buff ends, status is still
			// 6, which passes the != 2 and != 4 test below, so the walk or hurt loop starts again.
			if(this.buffs[BuffTypeT.DIZZY]>0){
				if(status!=6){
					this.animationController.animate("sgirl|dizzy", -1,this.animaSpeed, null, 0.2f);
					status=6;
				}
			}else if(angle>=0&&angle<=120&&status!=2&&status!=4&&!animationController.inAction){
				if(this.buffs[BuffTypeT.SPEED_SLOW]>0){
					this.animationController.animate("sgirl|hurt", -1,this.animaSpeed, null, 0.2f);
				}else{
					this.animationController.animate("sgirl|walk", -1, backCount>0?-1.5f:1.5f,null, 0.2f);
				}
				this.status=2;
			}
		}
	}

	@Override
	public void onIdle() {
		if(this.effected&&this.drawing){
			this.animationController.animate("sgirl|idle", 1, this.animaSpeed,null, 0.2f);
		}
		this.status=1;
	}
	
	@Override
	public void weaponChangeMagazine(Weapon w) {
		if(this.effected&&this.drawing){
			this.animationController.animate("sgirl|change", 1,this.animaSpeed,null, 0.2f);
		}
	}

	@Override
	public void onAttackEffect() {
		// This clip and sound play without checking effected or drawing, unlike the other clips in
		// this unit.
		this.animationController.animate("sgirl|hit", 1,this.animaSpeed,null, 0.2f);
		VGame.game.playSound("audio/wulin/girlhurt.wav",position,false);
	}
	
	private void createOil(){
		AreaT area = AoiCheckT.getArea(i, j);
		if(area.isFull()){
			return;
		}
		this.stageGame.creatBlock0(i, j, 0, -16, area, position.x,position.z);
	}
		
	public void shoot(int frame) {
		AmmoUziA bullet = AmmoUziA.obtain();
		bullet.owner = this;
		bullet.setPositionAndYaw(position.x, 2, position.z, this.yaw);
		bullet.camp = this.camp;
		bullet.atk = this.atk+18;
		bullet.aliveTime = 6;
		bullet.force=250;
		bullet.aoe=true;
		bullet.speed = 200;
		bullet.power=this.power;
		bullet.hitmax=this.hitmax;
		bullet.dir.set(this.characterDir);
		this.stageGame.bullets.add(bullet);
		if (this.effected&&this.drawing) {
			VGame.game.playSound("audio/fire/gunbig.mp3", this.position,this.isMy);
			ParticleEffekseer hitbig = EffekUtilA.get().hitbig;
			// The muzzle flash sits 2 units ahead along the facing and 4 up, e.g. facing (1,0,0)
			// from (10,0,5) puts it at (12,4,5).
			tmpV.set(this.position).add(this.characterDir.x * 2, 4,this.characterDir.z * 2);
			hitbig.transform.setTranslation(tmpV);
			hitbig.play();
		}
	}
	
	public void shootOne(int frame) {
		// The shotgun starts at the unit's own position, y included. It is the strongest pattern
		// here (atk+40, power+8, hitmax+8) and lives long (aliveTime 16) but moves slowly (speed
		// 120).
		Shotgun bullet = Shotgun.obtain();
		bullet.owner=this;
		bullet.setPosition(this.position.x, this.position.y, this.position.z);
		bullet.camp = this.camp;
		bullet.atk = this.atk + 40;
		bullet.force=80;
		bullet.power=this.power+8;
		bullet.speed=120;
		bullet.hitmax=this.hitmax+8;
		bullet.aliveTime=16;
		bullet.dir.set(this.characterDir);
		this.stageGame.bullets.add(bullet);
		if(this.effected&&this.drawing){
			VGame.game.playSound("audio/wulin/roundkick.mp3", position,this.isMy);
		}
	}
	
	public void shootTwo(int frame) {
		AirBallA bullet = this.createTwoAriBall(position.x,position.y+6,position.z);
		bullet.dir.set(this.characterDir);
		this.stageGame.bullets.add(bullet);
		// With count 1 this adds two more balls, so the fan has three: the raised centre ball and
		// one on each side.
		this.batchCreateAirBall(1);
	}
	
	public void batchCreateAirBall(int count){
		int v;
		for (int i = 1; i <= count; i++) {
			v=i*10;
			AirBallA bullet1 = this.createTwoAriBall(position.x,position.y+4,position.z);
			// changeDir writes into the shared FixedMath.tmpDir, so each result is copied into its
			// bullet before the next call overwrites it. The i-th pair is offset by plus and minus
			// i*10, e.g. count 2 gives offsets 10, -10, 20 and -20.
			FixedMath.changeDir(bullet1, yaw, v);
			bullet1.dir.set(FixedMath.tmpDir);
			this.stageGame.bullets.add(bullet1);
			
			AirBallA bullet2 = this.createTwoAriBall(position.x,position.y+4,position.z);
			FixedMath.changeDir(bullet2, yaw, -v);
			bullet2.dir.set(FixedMath.tmpDir);
			this.stageGame.bullets.add(bullet2);
		}
	}
	
	/**
	 * Holds the shared stats for the fan's air balls; the caller sets the direction, and no
	 * aliveTime is assigned here.
	 */
	private AirBallA createTwoAriBall(float x,float y,float z){
		AirBallA bullet = AirBallA.obtain();
		bullet.owner = this;
		bullet.setPosition(x,y,z);
		bullet.camp = this.camp;
		bullet.atk = this.atk+30;
		bullet.power=this.power;
		bullet.hitmax=this.hitmax+4;
		bullet.speed=128;
		bullet.force=120;
		return bullet;
	}
	
	public void shootThree(int angle) {
		AmmoUziA b=AmmoUziA.obtain();
		b.owner=this;
		// Both the stored yaw (normalised by norDegrees) and the travel direction from changeDir
		// are offset by angle from the unit's yaw, so angle 0 fires straight along the facing.
		b.setPositionAndYaw(position.x, 2f, position.z, norDegrees(yaw+angle));
		b.camp=this.camp;
		b.atk=this.atk+30;
		b.aliveTime=6;
		b.force=250;
		b.aoe=true;
		b.power=this.power+1;
		b.hitmax=this.hitmax;
		b.speed=200;
		FixedMath.changeDir(b, yaw, angle);
		b.dir.set(FixedMath.tmpDir);
		this.stageGame.bullets.add(b);
		if (this.effected&&this.drawing) {
		    ParticleEffekseer hitbig = EffekUtilA.get().hitbig;
		    // Unlike in shoot, the flash is placed from the bullet's own position and direction,
		    // so it follows the offset angle.
		    tmpV.set(b.position).add(b.dir.x * 2, 4, b.dir.z * 2);
		    hitbig.transform.setTranslation(tmpV);
		    hitbig.play();
		}
	}
	
	@Override
	public void onDead() {
	    // 灭亡
		if(this.effected&&this.drawing){
			this.animationController.setAnimation("sgirl|die",1,this.animaSpeed,null);
			VGame.game.playSound("audio/womandeath.mp3",position,this.isMy);
		}else{
			this.visible=false;
		}
	}
}
