/*
 * Defines a fast melee unit whose single skill spits an AirBallA at the start of a 30-long windup,
 * then lunges 100 along characterDir when the windup ends.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;

import var3d.net.center.VGame;

public class Fat extends GameBlockT {
  public Fat(Model model, float x, float y, float z) {
    super(model, x, y, z, true);
    init();
  }

  protected void init() {
    scanRound = 3;
    attackRound = 2;
    this.speed = 45;
    initSkill();
  }

  private void initSkill() {
    SkillZ skill = SkillZ.obtain();
    skill.id = -100;
    skill.level = 1;
    skill.cd = 35;
    skill.beforeCd = 30;
    skills.add(skill);
  }

  @Override
  public void render(ModelBatch batch, Environment environment, float deltaTime) {
    super.render(batch, environment, deltaTime);
    // Loops the run clip when facing 0..120 and no other clip is playing; status 2 prevents
    // restarts until onIdle sets status to 1.
    if (alive && angle >= 0 && angle <= 120 && status != 2 && status != 4) {
      if (!animationController.inAction) {
        animationController.animate("fat|run", -1, animaSpeed, null, 0.2f);
        status = 2;
      }
    }
  }

  @Override
  public void onIdle() {
    if (effected && drawing) {
      animationController.animate("fat|idle", 1, animaSpeed, null, 0.2f);
    }
    status = 1;
  }

  @Override
  public void skillBeforeStart(SkillZ skill, int curFrame) {
    // The bullet fires whether or not effects are drawn; only the attack animation depends on
    // effected and drawing.
    shoot();
    if (effected && drawing) {
      animationController.animate("fat|attack", 1, animaSpeed, null, 0.2f);
    }
  }

  @Override
  public void skillBeforeEnd(int curFrame, SkillZ skill) {
    move(characterDir, 100);
  }

  public void shoot() {
    AirBallA bullet = AirBallA.obtain();
    bullet.owner = this;
    // Spawns at the unit's full position, including y, unlike the fixed spawn heights the other
    // units use.
    bullet.setPosition(position.x, position.y, position.z);
    bullet.camp = camp;
    bullet.atk = 20;
    bullet.dir.set(characterDir);
    bullet.aliveTime = 5;
    stageGame.bullets.add(bullet);
  }

  @Override
  public void onDead() {
    if (effected && drawing) {
      // setAnimation switches to the die clip without the 0.2 blend that the other clips use.
      animationController.setAnimation("fat|die", 1, animaSpeed, null);
      VGame.game.playSound("audio/guai/death.wav", position);
    } else {
      visible = false;
    }
  }
}
