/*
 * Defines a heavy mech unit with 2000 hp and mass 300 that fights through five skills registered
 * in init. Two GameBlockT hooks handle those skills: skillBeforeStart grants the GOD buff, starts
 * animations and fires the immediate shots, and skillBeforeEnd fires the delayed shots and may
 * spawn a block. Every shot is a pooled bullet that is obtained from its class, configured, then
 * appended to stageGame.bullets. Bullet and block creation never depends on effected or drawing;
 * those flags gate only animations, sounds and particle effects.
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
import com.zalvovan.viewt.models.bullet.LaserA;
import com.zalvovan.viewt.models.bullet.LaserNoneA;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

import var3d.net.center.VGame;

public class Excar extends GameBlockT {
  public Excar(Model model, float x, float y, float z) {
    super(model, x, y, z, true);
    init();
  }

  protected void init() {
    shadowRadius = 3;
    scanRound = 4;
    attackRound = 2;
    this.ranged = true;
    maxhp = hp = 2000;
    speed = 32;
    mass = 300;
    isMech = true;
    initSkill();
  }

  /**
   * Registers the skills in list order -100 to -104, so index 0, which onSkillCdReduce reads, is
   * the -100 basic attack as set up here. The cd values are 20, 220, 360, 600 and 800, and the
   * windups (beforeCd) are 1, 10, 10, 4 and 5.
   */
  private void initSkill() {
    SkillZ skill;
    skill = SkillZ.obtain();
    skill.id = -100;
    skill.level = 1;
    skill.cd = 20;
    skill.beforeCd = 1;
    skills.add(skill);

    SkillZ skill1 = SkillZ.obtain();
    skill1.id = -101;
    skill1.cd = 220;
    skill1.beforeCd = 10;
    skills.add(skill1);

    SkillZ skill2 = SkillZ.obtain();
    skill2.id = -102;
    skill2.cd = 360;
    skill2.beforeCd = 10;
    skills.add(skill2);

    SkillZ skill3 = SkillZ.obtain();
    skill3.id = -103;
    skill3.cd = 600;
    skill3.beforeCd = 4;
    skills.add(skill3);

    SkillZ skill4 = SkillZ.obtain();
    skill4.id = -104;
    skill4.cd = 800;
    skill4.beforeCd = 5;
    skills.add(skill4);

    skill1.level = 1;

    skill2.level = 1;

    skill3.level = 1;

    skill4.level = 1;
  }

  @Override
  public void render(ModelBatch batch, Environment environment, float deltaTime) {
    super.render(batch, environment, deltaTime);
    // Starts the looping walk clip (loop count -1, speed 0.2) when the facing angle is within
    // 0..120 and no other clip is playing. Setting status to 2 keeps render from restarting it
    // every frame until onIdle resets status to 1.
    if (alive && angle >= 0 && angle <= 120 && status != 2 && status != 4) {
      if (!animationController.inAction) {
        animationController.animate("excar|walk", -1, 0.2f, null, 0.2f);
        status = 2;
      }
    }
  }

  @Override
  public void onIdle() {
    if (effected && drawing) {
      animationController.animate("excar|idle", 1, animaSpeed, null, 0.2f);
    }
    // Status is reset even when nothing is drawn, so the walk check in render can fire again
    // later.
    status = 1;
  }

  @Override
  public void onMoveForward(int frame) {
    // While SPEED_UP is active, drops a short-lived area blast under the unit on even frames only,
    // for example on frames 10 and 12 but not 11, so it leaves a trail on every other frame.
    if (buffs[BuffTypeT.SPEED_UP] > 0 && (frame & 1) == 0) {
      AirBallNone bullet = AirBallNone.obtain();
      bullet.owner = this;
      bullet.setPositionAndYaw(position.x, 1, position.z, yaw);
      bullet.camp = camp;
      bullet.atk = atk + 10;
      bullet.aliveTime = 2;
      bullet.force = 500;
      bullet.aoe = true;
      bullet.dir.set(characterDir);
      stageGame.bullets.add(bullet);
      if (effected && drawing) {
        ParticleEffekseer effekseer = EffekUtilA.get().missileBoost;
        effekseer.transform.setTranslation(position);
        effekseer.play();
      }
    }
  }

  @Override
  public void onSkillCdReduce() {
    // Each call shortens the basic attack's cooldown by 4, for example from 20 to 16, then to 12.
    skills.get(0).cd -= 4;
  }

  @Override
  public void skillBeforeStart(SkillZ skill, int curFrame) {
    // The range -104..-101 covers every skill except the basic attack, so all four apply GOD from
    // their start frame.
    if (skill.id >= -104 && skill.id <= -101) {
      addBuff(curFrame, BuffTypeT.GOD);
    }
    // -101 and -103 fire at the start hook, while -100, -102 and -104 fire in skillBeforeEnd. -103
    // gets no animation below; its only feedback is shootThree's laser sound.
    if (skill.id == -101) {
      shootOne();
    } else if (skill.id == -103) {
      shootThree();
    }
    if (effected && drawing) {
      if (skill.id == -100) {
        animationController.animate("excar|attack", 1, animaSpeed, null, 0.2f);
      } else if (skill.id == -101) {
        animationController.animate("excar|push", 1, animaSpeed, null, 0.2f);
      } else if (skill.id == -102) {
        animationController.animate("excar|aoe", 1, animaSpeed, null, 0.2f);
        VGame.game.playSound("audio/mech/attack1.mp3", position);
      } else if (skill.id == -104) {
        animationController.animate("excar|round", 1, animaSpeed, null, 0.2f);
        VGame.game.playSound("audio/mech/attack1.mp3", position);
      }
    }
  }

  @Override
  public void skillBeforeEnd(int curFrame, SkillZ skill) {
    if (skill.id == -100) {
      shoot();
    } else if (skill.id == -102) {
      // -102 both launches the stun wave and tries to place a block.
      shootTwo();
      createExcava();
    } else if (skill.id == -104) {
      shootFour();
    }
  }

  /**
   * Places a block of type -17 for the same camp at the unit's grid cell (i, j) and world
   * position. If AoiCheckT reports that area full, the call does nothing at all, sound included.
   */
  private void createExcava() {
    AreaT area = AoiCheckT.getArea(i, j);
    if (area.isFull()) return;
    stageGame.creatBlock0(i, j, camp, -17, area, position.x, position.z);
    if (effected && drawing) {
      VGame.game.playSound("audio/6.ogg", position, isMy);
    }
  }

  public void shoot() {
    AirBallNone bullet = AirBallNone.obtain();
    bullet.owner = this;
    bullet.setPosition(position.x, 1, position.z);
    bullet.camp = camp;
    bullet.atk = atk + 35;
    bullet.aliveTime = 6;
    bullet.force = 200;
    bullet.power = power;
    bullet.speed = 200;
    bullet.aoe = true;
    bullet.dir.set(characterDir);
    stageGame.bullets.add(bullet);
    if (effected && drawing) {
      VGame.game.playSound("audio/excava.mp3", position);
      ParticleEffekseer effekseer = EffekUtilA.get().smoke;
      effekseer.transform.setTranslation(bullet.position);
      effekseer.play();
    }
  }

  /**
   * Differs from shoot by force 500, lifetime 4, atk + 25 and a SPEED_SLOW buffType.
   */
  public void shootOne() {
    AirBallNone bullet = AirBallNone.obtain();
    bullet.owner = this;
    bullet.setPosition(position.x, 1, position.z);
    bullet.camp = camp;
    bullet.atk = atk + 25;
    bullet.aliveTime = 4;
    bullet.force = 500;
    bullet.power = power;
    bullet.speed = 200;
    bullet.aoe = true;
    bullet.buffType = BuffTypeT.SPEED_SLOW;
    bullet.dir.set(characterDir);
    stageGame.bullets.add(bullet);
    if (effected && drawing) {
      VGame.game.playSound("audio/excava.mp3", position);
      ParticleEffekseer effekseer = EffekUtilA.get().smoke;
      effekseer.transform.setTranslation(bullet.position);
      effekseer.play();
    }
  }

  public void shootTwo() {
    // Spawns the wave ahead of the unit: tmpV becomes the translation plus characterDir scaled by
    // 400 through FixedMath, and y is forced to 0. tmpV and tmpDir are reused scratch vectors that
    // shootFour also overwrites.
    transform.getTranslation(tmpV);
    tmpDir.set(characterDir);
    FixedMath.scl(tmpDir, 400);
    FixedMath.add(tmpV, tmpDir);

    AirBallNone bullet = AirBallNone.obtain();
    bullet.owner = this;
    bullet.setPosition(tmpV.x, 0, tmpV.z);
    bullet.camp = camp;
    // Damage is a flat 20 that ignores atk; isMustAoe and DIZZY appear only on this shot.
    bullet.atk = 20;
    bullet.speed = 120;
    bullet.aliveTime = 6;
    bullet.aoe = true;
    bullet.isMustAoe = true;
    bullet.dir.set(characterDir);
    bullet.buffType = BuffTypeT.DIZZY;
    stageGame.bullets.add(bullet);
    if (effected && drawing) {
      ParticleEffekseer effekseer = EffekUtilA.get().aroundb;
      effekseer.transform.setTranslation(bullet.position);
      effekseer.play();
    }
  }

  public void shootThree() {
    createSomeLaserA(1);
    if (effected && drawing) {
      VGame.game.playSound("audio/mech/laser.mp3", position);
    }
  }

  /**
   * For each ring k from 1 to num, places one laser at yaw - 30 and one at yaw + 30 degrees,
   * offset by the COS and SIN table entries times k. num 1, which shootThree passes, yields 2
   * lasers, and num 3 yields 6. The loop variable i hides the grid field i that createExcava uses.
   */
  public void createSomeLaserA(int num) {
    for (int i = 1; i <= num; i++) {
      int curDegree0 = FixedMath.norDegrees(yaw - 30);
      // Both lasers still fly along characterDir; the ±30 degrees only shifts where they spawn, at
      // height 9.
      LaserA left =
          createLaserA(
              FixedMath.toFloat(FixedMath.toInt(position.x) + FixedMath.COS[curDegree0] * i),
              9,
              FixedMath.toFloat(FixedMath.toInt(position.z) + FixedMath.SIN[curDegree0] * i));
      stageGame.bullets.add(left);

      int curDegree1 = FixedMath.norDegrees(yaw + 30);
      LaserA right =
          createLaserA(
              FixedMath.toFloat(FixedMath.toInt(position.x) + FixedMath.COS[curDegree1] * i),
              9,
              FixedMath.toFloat(FixedMath.toInt(position.z) + FixedMath.SIN[curDegree1] * i));
      stageGame.bullets.add(right);
    }
  }

  /**
   * Builds a burning laser (atk + 20, power + 1, lifetime 12, speed 260) without queueing it; the
   * caller adds it to stageGame.bullets.
   */
  private LaserA createLaserA(float x, float y, float z) {
    LaserA bullet = LaserA.obtain();
    bullet.owner = this;
    bullet.setPosition(x, y, z);
    bullet.camp = camp;
    bullet.atk = atk + 20;
    bullet.power = power + 1;
    bullet.aliveTime = 12;
    bullet.speed = 260;
    bullet.buffType = BuffTypeT.BURNING;
    bullet.dir.set(characterDir);
    if (effected && drawing) {
      ParticleEffekseer effekseer = EffekUtilA.get().laser5;
      effekseer.transform.setTranslation(bullet.position);
      FixedMath.setYaw(effekseer.transform, yaw);
      effekseer.play();
    }
    return bullet;
  }

  /**
   * Fires eight lasers outward at height 3, one per 45-degree step from +z through +x, -z and -x.
   * The diagonal directions use 0.5 components.
   */
  public void shootFour() {
    transform.getTranslation(tmpV);

    LaserNoneA bullet = createLaserNone(tmpV.x, 3, tmpV.z, 0);
    bullet.dir.set(0, 0, 1);
    stageGame.bullets.add(bullet);

    bullet = createLaserNone(tmpV.x, 3, tmpV.z, 15);
    bullet.dir.set(0.5f, 0, 0.5f);
    stageGame.bullets.add(bullet);

    bullet = createLaserNone(tmpV.x, 3, tmpV.z, 30);
    bullet.dir.set(1, 0, 0);
    stageGame.bullets.add(bullet);

    bullet = createLaserNone(tmpV.x, 3, tmpV.z, 45);
    bullet.dir.set(0.5f, 0, -0.5f);
    stageGame.bullets.add(bullet);

    bullet = createLaserNone(tmpV.x, 3, tmpV.z, 60);
    bullet.dir.set(0, 0, -1);
    stageGame.bullets.add(bullet);

    bullet = createLaserNone(tmpV.x, 3, tmpV.z, 75);
    bullet.dir.set(-0.5f, 0, -0.5f);
    stageGame.bullets.add(bullet);

    bullet = createLaserNone(tmpV.x, 3, tmpV.z, 90);
    bullet.dir.set(-1, 0, 0);
    stageGame.bullets.add(bullet);

    bullet = createLaserNone(tmpV.x, 3, tmpV.z, 105);
    bullet.dir.set(-0.5f, 0, 0.5f);
    stageGame.bullets.add(bullet);
  }

  /**
   * Builds an unqueued area laser with power fixed at 2, atk + 40, lifetime 3 and SPEED_SLOW;
   * callers set dir and add it.
   */
  private LaserNoneA createLaserNone(float x, float y, float z, int deg) {
    LaserNoneA bullet = LaserNoneA.obtain();
    bullet.owner = this;
    bullet.setPosition(x, y, z);
    bullet.camp = camp;
    bullet.atk = atk + 40;
    bullet.aliveTime = 3;
    bullet.speed = 260;
    bullet.aoe = true;
    bullet.power = 2;
    bullet.buffType = BuffTypeT.SPEED_SLOW;
    return bullet;
  }

  @Override
  public void onDead() {
    if (effected && drawing) {
      animationController.animate("excar|die", 1, animaSpeed, null, 0.2f);
      VGame.game.playSound("audio/explode/tankdistroy.mp3", position);
      ParticleEffekseer effekseer = EffekUtilA.get().lightningStrike;
      effekseer.transform.setTranslation(position);
      effekseer.play();

      effekseer = EffekUtilA.get().smokeup;
      effekseer.transform.setTranslation(position);
      effekseer.play();
    } else {
      // Without effects, the body is hidden at once instead of playing the death animation and
      // explosions.
      visible = false;
    }
  }
}
