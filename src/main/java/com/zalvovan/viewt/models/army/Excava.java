/*
 * Defines a light mech unit with 500 hp, no revives and one basic attack. Unlike Excar and Fat, it
 * fires from skillBeforeCding and leaves skillBeforeEnd empty, so the shot comes partway through
 * its 12-long windup rather than at either end.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallNone;

import var3d.net.center.VGame;

public class Excava extends GameBlockT {

  public Excava(Model model, float x, float y, float z) {
    super(model, x, y, z, true);
    init();
  }

  protected void init() {
    shadowRadius = 2;
    scanRound = 3;
    attackRound = 2;
    speed = 20;
    maxhp = hp = 500;
    mass = 100;
    reviveMax = 0;
    isMech = true;
    initSkill();
  }

  private void initSkill() {
    SkillZ skill = SkillZ.obtain();
    skill.id = -100;
    skill.level = 1;
    skill.cd = 40;
    skill.beforeCd = 12;
    skills.add(skill);
  }

  @Override
  public void render(ModelBatch batch, Environment environment, float deltaTime) {
    super.render(batch, environment, deltaTime);
    // Loops the walk clip at animaSpeed when facing 0..120 and no other clip is playing; status 2
    // keeps it from restarting.
    if (alive && angle >= 0 && angle <= 120 && status != 2 && status != 4) {
      if (!animationController.inAction) {
        animationController.animate("excava|walk", -1, animaSpeed, null, 0.2f);
        status = 2;
      }
    }
  }

  @Override
  public void onIdle() {
    if (effected && drawing) {
      // Idle replays the walk clip once, since there is no separate idle clip.
      animationController.animate("excava|walk", 1, animaSpeed, null, 0.2f);
    }
    status = 1;
  }

  @Override
  public void skillBeforeCding(SkillZ skill, int curFrame) {
    // Fires once per windup, two frames after it starts: a windup beginning at frame 100 shoots at
    // frame 102.
    if (curFrame == skill.beforeCdStartFrameId + 2) {
      shoot();
    }
  }

  @Override
  public void skillBeforeStart(SkillZ skill, int curFrame) {
    if (effected && drawing) {
      animationController.animate("excava|attack", 1, animaSpeed, null, 0.2f);
    }
  }

  @Override
  public void skillBeforeEnd(int curFrame, SkillZ skill) {}

  public void shoot() {
    AirBallNone bullet = AirBallNone.obtain();
    bullet.owner = this;
    bullet.setPosition(position.x, 1, position.z);
    bullet.camp = camp;
    // Damage 20 and power 2 are flat values, independent of the unit's own stats.
    bullet.atk = 20;
    bullet.aliveTime = 4;
    bullet.speed = 200;
    bullet.power = 2;
    bullet.force = 200;
    bullet.aoe = true;
    bullet.dir.set(characterDir);
    stageGame.bullets.add(bullet);
    if (effected && drawing) {
      VGame.game.playSound("audio/excava.mp3", position);
      ParticleEffekseer effekseer = EffekUtilA.get().missileBoost;
      effekseer.transform.setTranslation(bullet.position);
      effekseer.play();
    }
  }

  @Override
  public void onDead() {
    if (effected && drawing) {
      animationController.animate("excava|die", 1, animaSpeed, null, 0.2f);
      VGame.game.playSound("audio/explode/tankdistroy.mp3", position);

      ParticleEffekseer effekseer = EffekUtilA.get().smokeup;
      effekseer.transform.setTranslation(position);
      effekseer.play();
    } else {
      visible = false;
    }
  }
}
