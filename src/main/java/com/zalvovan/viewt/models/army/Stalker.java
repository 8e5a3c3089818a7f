/*
 * Defines a ranged unit with 30 hp and speed 20. Its single skill (-100, cooldown 40, windup 8)
 * starts an attack clip, and when the windup ends it fires a PushFire projectile that applies
 * SPEED_SLOW with value 20. The same fly clip loops while moving and plays once on idle, and
 * status keeps render from restarting the loop every frame. onDead only delegates to dead, which
 * plays the die clip and sound when drawn and otherwise hides the unit.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.PushFire;

import var3d.net.center.VGame;

/***
 * 追踪者
 */
public class Stalker extends GameBlockT{
	
	public Stalker(Model model, float x, float y, float z) {
		super(model, x, y, z,true);
		this.init();
	}
	
	public void init(){
		this.type=1;
		this.ranged=true;
		this.speed=20;
		this.maxhp=this.hp=30;
		this.attackRound=2;
		this.scanRound=4;
		initSkill();
	}
	
	private void initSkill() {
		SkillZ s = SkillZ.obtain();
		s.id=-100;
		s.level=1;
		s.cd=40;
		s.beforeCd=8;
		this.skills.add(s);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment lights, float delta) {
		super.render(modelBatch, lights, delta);
		if(this.alive&&angle>=0&&angle<=120&&status!=2&&status!=4){
			this.animationController.animate("stalker|fly", -1, this.animaSpeed,null, 0.2f);
			this.status=2;
		}
	}
	
	@Override
	public void skillBeforeStart(SkillZ s,int frame) {
		if(this.effected&&this.drawing){
			this.animationController.animate("stalker|attack", 1, this.animaSpeed,null, 0.2f);
		}
	}
	@Override
	public void skillBeforeEnd(int frame,SkillZ s) {
		this.shoot();
	};

	public void shoot(){
		PushFire bullet=PushFire.obtain();
		bullet.owner=this;
		bullet.setPosition(position.x, 4, position.z);
		bullet.camp=camp;
		bullet.atk=8;
		bullet.aliveTime=8;
		bullet.speed=120;
		bullet.buffType=BuffTypeT.SPEED_SLOW;
		bullet.buffValue=20;
		// The direction is copied into tmpDir and lowered by 0.2 on y, so the shot angles downward
		// from its launch height of 4 while characterDir stays unchanged; e.g. (1,0,0) becomes
		// (1,-0.2,0).
		tmpDir.set(this.characterDir);
		FixedMath.add(tmpDir, 0, -0.2f, 0);
		bullet.dir.set(tmpDir);
		this.stageGame.bullets.add(bullet);	
	}
	
	@Override
	public void onIdle() {
		if(this.effected&&this.drawing){
			this.animationController.animate("stalker|fly", 1, this.animaSpeed,null, 0.2f);
		}
		this.status=1;
	}
	
	
	@Override
	public void onDead() {
	    // 灭亡
		dead();
	}

	public void dead() {
		if(this.effected&&this.drawing){
			this.animationController.animate("stalker|die", 1,this.animaSpeed,null, 0.2f);
			VGame.game.playSound("audio/zombie/death.mp3",position);
		}else{
			this.visible=false;
		}
	}	
}
