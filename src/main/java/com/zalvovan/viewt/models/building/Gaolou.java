/*
 * Tall building block of type 2 with 100 hp and the isMech flag that topples when destroyed. While
 * alive and under 30 hp, render plays a firesmokeup effect about every 2.4 of accumulated delta.
 * On death, onDead spawns a FallingDown bullet that deals damage and DIZZY along characterDir, and
 * render then tips the model 15 degrees about x for each new deadCount value from 1 to 6.
 * Instances come from a static pool.
 */
package com.zalvovan.viewt.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.bullet.FallingDown;

import var3d.net.center.VGame;

/**
 * 高楼
 *
 */
public class Gaolou extends GameBlockT {

  public Gaolou(Model model, float px, float py, float pz) {
    super(model, px, py, pz);

    type = 2;
    maxhp = hp = 100;
    isMech = true;
    deadCountMax = 12;
  }

  @Override
  public void render(ModelBatch modelBatch, Environment environment, float delta) {
    super.render(modelBatch, environment, delta);

    // scnt remembers the last deadCount that was tilted, so each value from 1 to 6 rotates the
    // model once however many frames render. Six steps add up to 90 degrees.
    if (deadCount > 0 && deadCount < 7 && scnt != deadCount) {
      transform.rotate(1, 0, 0, 15);
      scnt = deadCount;
    }


    if (alive) {
      // 高楼提醒 快倒
      if (hp < 30) {
        dcount += delta;

        // Once dcount passes 2.4 it resets to zero, so the smoke repeats at that interval as long
        // as hp stays below 30.
        if (dcount > 2.4) {
          dcount = 0;

          ParticleEffekseer e = EffekUtilA.get().firesmokeup;
          // The effect is placed at y 10, not at the block's own y.
          e.transform.setTranslation(position.x, 10, position.z);
          e.play();
        }
      }
    }
  }

  private float dcount;
  private int scnt;


  @Override
  public void fixedUpdate(int frameId, byte effect, boolean vfxEnable) {
    effected = vfxEnable;
  }

  @Override
  public void onDead() {
    // The falling bullet is spawned before the effects check, so its damage does not depend on the
    // vfx setting.
    shoot();

    if (effected && drawing) {
      VGame.game.playSound("audio/explode/explode.mp3", position);

      ParticleEffekseer e = EffekUtilA.get().lightningStrike;
      e.transform.setTranslation(position);
      e.play();
    } else
      visible = false;
  }

  private void shoot() {
    //高楼落下 制造伤害
    FallingDown b = FallingDown.obtain();
    b.owner = this;
    // Spawns at height 4 with atk 50, speed 160, force 160 and a lifetime of 4, and can hit up to
    // 4 targets, each given DIZZY with value 100. camp is fixed at 1, not taken from the building.
    b.setPosition(position.x, 2 * 2, position.z);
    b.camp = 1;
    b.atk = 50;
    b.aliveTime = 2 * 2;
    b.speed = 10 * 16;
    b.power = 4;
    b.force = 10 * 16;
    b.hitmax = 4;
    b.buffType = BuffTypeT.DIZZY;
    b.buffValue = 100;
    b.dir.set(characterDir);
    stageGame.bullets.add(b);

    if (effected && drawing) {
      ParticleEffekseer e = EffekUtilA.get().smoke;
      e.transform.setTranslation(position);
      e.play();
    }

  }

  /**
   * Initial capacity 8.
   */
  public static final InnerPool pool = new InnerPool(8);
  public static final Model model = VGame.game.getModel(R.model.gaolou);

  public static Gaolou obtain() {
    return pool.obtain();
  }

  @Override
  public void freex() {
    pool.free(this);
  }

  public static class InnerPool extends Pool<Gaolou> {
    public InnerPool(int size) {
      super(size, Integer.MAX_VALUE);
    }

    @Override
    protected Gaolou newObject() {
      return new Gaolou(model, 0, 0, 0);
    }

  }

}
