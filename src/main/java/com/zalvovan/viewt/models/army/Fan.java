/*
 * Defines a stationary turret that sits at y = -1 once onModelFinish runs, rises for ten fixed
 * updates, then fires a wind blast whenever its single skill is ready. Its fixedUpdate checks
 * skills only on every tenth frame and writes the chosen skill index into key. After death, render
 * sinks it step by step.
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
import com.zalvovan.viewt.models.bullet.AirBallNone;

import var3d.net.center.VGame;

public class Fan extends GameBlockT {
  /**
   * Set once the looping run clip has started, so render starts it only once.
   */
  public boolean run;
  /**
   * Counts rise steps; ten steps of 0.1 from y = -1 bring it back to about y = 0.
   */
  public int height;
  /**
   * Last deadCount already applied, so each new deadCount lowers the turret only once, however
   * often render runs.
   */
  private int scnt;

  public Fan(Model model, float x, float y, float z) {
    super(model, x, y, z, true);

    init();
  }

  protected void init() {
    scanRound = 3;
    attackRound = 3;
    reviveMax = 0;
    initSkill();
  }

  private void initSkill() {
    SkillZ skill = SkillZ.obtain();
    skill.id = -100;
    skill.level = 1;
    skill.cd = 40;
    skill.beforeCd = 1;
    skills.add(skill);
  }

  @Override
  public void onModelFinish() {
    setPosition(position.x, -1, position.z);
  }

  @Override
  public void render(ModelBatch batch, Environment environment, float deltaTime) {
    super.render(batch, environment, deltaTime);

    // Sinks 0.1 per distinct deadCount from 1 to 29, up to 2.9 in total.
    if (deadCount > 0 && deadCount < 30 && scnt != deadCount) {
      setY(position.y - 0.1f);
      scnt = deadCount;
    }

    if (!run) {
      animationController.animate("fan|run", -1, animaSpeed, null, 0.2f);
      run = true;
    }
  }

  @Override
  public void fixedUpdate(int curFrame, byte keyData, boolean eff) {
    transform.getTranslation(position);
    effected = eff;

    // rises out of the ground during the first frames before acting
    if (height < 10) {
      height++;
      setY(position.y + 0.1f);
      return;
    }
    checkSkill(curFrame);
    if (buffs[BuffTypeT.DIZZY] > 0) {
      return;
    }
    // Skill selection runs only on multiples of 10, such as frames 10 and 20.
    if (curFrame % 10 != 0) {
      return;
    }
    if (isBeforeSkillCding(curFrame)) {
      return;
    }
    int canUseSkill = canUseSkill(curFrame);
    // 127 means no skill is ready; any other value becomes the key byte.
    if (canUseSkill != 127) {
      key = (byte) canUseSkill;
    }
  }

  @Override
  public void skillBeforeCding(SkillZ skill, int curFrame) {}

  @Override
  public void skillBeforeStart(SkillZ skill, int curFrame) {}

  @Override
  public void skillBeforeEnd(int curFrame, SkillZ skill) {
    shoot();
  }

  public void shoot() {
    AirBallNone bullet = AirBallNone.obtain();
    bullet.owner = this;
    bullet.setPosition(position.x, 2.2f, position.z);
    // Camp is fixed at 0 rather than taken from the unit; the shot has atk 1 and at most 4 hits.
    bullet.camp = 0;
    bullet.atk = 1;
    bullet.aliveTime = 20;
    bullet.force = 100;
    bullet.speed = 180;
    bullet.power = 2;
    bullet.hitmax = 4;
    bullet.dir.set(characterDir);
    stageGame.bullets.add(bullet);
    if (effected && drawing) {
      VGame.game.playSound("audio/wulin/wind.mp3", position);
      ParticleEffekseer effekseer = EffekUtilA.get().pushlittle;
      effekseer.transform.setTranslation(position);
      FixedMath.setYaw(effekseer.transform, yaw);
      effekseer.play();
    }
  }

  @Override
  public void onDead() {
    if (effected && drawing) {
      ParticleEffekseer effect = EffekUtilA.get().smokeup;
      effect.transform.setTranslation(position);
      effect.play();
    } else {
      visible = false;
    }
  }
}
