/*
 * Defines a creature with a single hit point and one skill (-100, cooldown 20, windup 10). The
 * skill plays an attack clip when the windup starts and spawns a short-lived spark along the
 * facing when it ends. The spark is spawned even when the unit isn't drawn; the clips and the
 * death sound are not. render and onIdle share status, so the walk loop starts once and restarts
 * only after onIdle sets status to 1.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.SparkA;

import var3d.net.center.VGame;

public class SlimeA extends GameBlockT{

	public SlimeA(Model model, float x, float y, float z) {
		super(model, x, y, z, true);
		this.init();
	}
	
	protected void init(){
		this.scanRound=2;
		this.maxhp=this.hp=1;
		initSkill();
	}
	
	private void initSkill() {
		SkillZ s = SkillZ.obtain();
		s.id=-100;
		s.level=1;
		s.cd=20;
		s.beforeCd=10;
		this.skills.add(s);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment lights, float delta) {
		super.render(modelBatch, lights, delta);
		if(this.alive&&angle>=0&&angle<=120&&status!=2&&status!=4){
			this.animationController.animate("smile|walk", -1, this.animaSpeed,null, 0.2f);
			this.status=2;
		}
	}

	@Override
	public void onIdle() {
		if(this.effected&&this.drawing){
			this.animationController.animate("smile|idle", 1, this.animaSpeed,null, 0.2f);
		}
		this.status=1;
	}
	
	@Override
	public void skillBeforeStart(SkillZ s, int frame) {
		if(this.effected&&this.drawing){
			this.animationController.animate("smile|attack", 1, this.animaSpeed,null, 0.2f);
		}
	}
	
	@Override
	public void skillBeforeEnd(int frame, SkillZ s) {
		this.shoot();
	}

	public void shoot(){
		SparkA bullet=SparkA.obtain();
		bullet.owner=this;
		bullet.setPosition(position.x, position.y, position.z);
		bullet.camp=camp;
		// Damage is the unit's atk plus 10; no speed or force is assigned to this bullet here.
		bullet.atk=this.atk+10;
		bullet.dir.set(this.characterDir);
		bullet.aliveTime=4;
		this.stageGame.bullets.add(bullet);	
	}
	
	@Override
	public void onDead() {
	    // 灭亡
		if(this.effected&&this.drawing){
			this.animationController.setAnimation("smile|die",1,this.animaSpeed,null);
			VGame.game.playSound("audio/low/death.mp3",position);
		}else{
			this.visible=false;
		}
	}
}
