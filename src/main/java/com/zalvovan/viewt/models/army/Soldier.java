/*
 * Defines an infantry unit with 100 hp that starts raised and drops to the ground over its first
 * 40 fixed updates, and only then may it scan for targets. hcount drives this drop: fixedUpdate
 * counts it down and render sets the height to a tenth of it. When hcount reaches 0, the unit is
 * placed at y 0 and its shan node is hidden. The skill hooks fire an uzi round for id -100 and
 * throw a smoke bomb for id -101.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AmmoUziA;
import com.zalvovan.viewt.models.bullet.SmokeBoom;

import var3d.net.center.VGame;

/***
 * 士兵
 */
public class Soldier extends GameBlockT{

	/**
	 * Counts the fixed updates left in the entry drop. The value 40 matches the start height of 4
	 * set in onCreateFinish, because render uses hcount*0.1.
	 */
	private int hcount=40;
	
	public Soldier(Model model, float x, float y, float z) {
		super(model, x, y, z, true);
		this.init();
	}
	
	protected void init(){
		this.ranged=true;
		this.attackRound=3;
		this.scanRound=4;
		this.maxhp=this.hp=100;
		initSkill();
	}
	
	private void initSkill() {
		SkillZ s = SkillZ.obtain();
		s.id=-100;
		s.level=1;
		s.cd=20;
		s.beforeCd=2;
		this.skills.add(s);
	}
	
	@Override
	public void onCreateFinish() {
		// Raises the unit to y 4, the same height render gives on its first step (40 * 0.1).
		this.setPosition(position.x, 4, position.z);
	}
	
	public void setShanVisible(boolean b){
		// Toggles only the first part of the node found by id; in libGDX, getNode's second
		// argument makes the search recursive.
		this.getNode("shan", true).parts.get(0).enabled=b;
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment lights, float delta) {
		super.render(modelBatch, lights, delta);
		if(this.alive){
			if(angle>=0&&angle<=120&&status!=2&&status!=4){
				this.animationController.animate("soldier|walk", -1, backCount>0?-this.animaSpeed:this.animaSpeed,null, 0.2f);
				this.status=2;
			}
			if(hcount>0){
				// For example, hcount 25 gives y 2.5 and the last value, 1, gives 0.1; fixedUpdate
				// snaps the unit to 0 when the count runs out.
				this.setY(hcount*0.1f);
			}
		}
	}

	@Override
	public void onIdle() {
		if(this.effected&&this.drawing){
			this.animationController.animate("soldier|idle", 1, this.animaSpeed,null, 0.2f);
		}
		this.status=1;
	}
	
	@Override
	public void fixedUpdate(int frame, byte keycode, boolean effectable) {
		super.fixedUpdate(frame, keycode, effectable);
		if(hcount>0){
			hcount--;
			// This block runs once, on the update that takes hcount from 1 to 0; later calls skip
			// the outer block because hcount is no longer positive.
			if(hcount<=0){
				this.setPosition(position.x, 0, position.z);
				this.setShanVisible(false);
			}
		}
	}
	
	@Override
	public void scanx(int frame) {
		// Target scanning is held back during the drop, so the soldier can't engage until hcount
		// reaches 0.
		if(hcount>0){
			return;
		}
		super.scanx(frame);
	}
	
	@Override
	public void skillBeforeStart(SkillZ s,int frame) {
		if(this.effected&&this.drawing){
			if(s.id==-100){
				this.animationController.animate("soldier|attack", 1, this.animaSpeed,null, 0.2f);
			}else if(s.id==-101){
				this.animationController.animate("soldier|throw", 1, this.animaSpeed,null, 0.2f);
			}
		}
	}
	
	@Override
	public void skillBeforeEnd(int frame,SkillZ s) {
		if(s.id==-100){
			this.shoot();
		}else if(s.id==-101){
			this.throwx();
		}
	}

	public void shoot(){
		AmmoUziA bullet=AmmoUziA.obtain();
		bullet.owner=this;
		bullet.setPositionAndYaw(position.x, 1, position.z, yaw);
		bullet.camp=camp;
		bullet.atk=10;
		bullet.dir.set(this.characterDir);
		this.stageGame.bullets.add(bullet);	
		if(this.effected&&this.drawing){
	        ParticleEffekseer oneSmoke = EffekUtilA.get().oneSmoke;
	        oneSmoke.transform.setTranslation(this.position);
	        oneSmoke.play();
        }
	}
	
	public void throwx(){
		SmokeBoom bullet=SmokeBoom.obtain();
		bullet.owner=this;
		bullet.setPosition(position.x, position.y, position.z);
		bullet.camp=camp;
		bullet.atk=5;
		bullet.dir.set(this.characterDir);
		bullet.aliveTime=24;
		this.stageGame.bullets.add(bullet);	
	}
	
	@Override
	public void onDead() {
	    // 灭亡
		if(this.effected&&this.drawing){
			this.animationController.animate("soldier|die", 1,this.animaSpeed,null, 0.2f);
			VGame.game.playSound("audio/low/death.mp3",position);
		}else{
			this.visible=false;
		}
	}
}
