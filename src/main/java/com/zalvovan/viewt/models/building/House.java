/*
 * House block of type 2 with 80 hp and the isMech flag that collapses when destroyed. While alive
 * and below 30 hp, render plays a firesmokeup effect about every 2.4 of accumulated delta. When
 * the house dies, onDead launches a FallingDown bullet carrying DIZZY along characterDir. Render
 * then tilts the model 15 degrees about x once for each new deadCount from 1 to 6. Instances come
 * from a static pool with an initial capacity of 8.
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
 * 房子
 *
 */
public class House extends GameBlockT {

  public House(Model model, float px, float py, float pz) {
    super(model, px, py, pz);

    type = 2;
    maxhp = hp = 80;
    isMech = true;
    deadCountMax = 12;
  }

  @Override
  public void render(ModelBatch modelBatch, Environment environment, float delta) {
    super.render(modelBatch, environment, delta);

    // scnt stores the deadCount already handled, so the tilt is applied once per value, not once
    // per frame. Values 1 through 6 total 90 degrees.
    if (deadCount > 0 && deadCount < 7 && scnt != deadCount) {
      transform.rotate(1, 0, 0, 15);
      scnt = deadCount;
    }


    if (alive) {
      // 房子提醒 快倒
      if (hp < 30) {
        dcount += delta;

        // When dcount passes 2.4 it returns to zero, so the smoke repeats at that interval while
        // hp stays below 30.
        if (dcount > 2.4) {
          dcount = 0;

          ParticleEffekseer e = EffekUtilA.get().firesmokeup;
          // The smoke is placed at y 10 and ignores the house's own height.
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
    // The falling bullet is created before the effects check, so it does damage whether or not vfx
    // are enabled.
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
    //房子落下 制造伤害
    FallingDown b = FallingDown.obtain();
    b.owner = this;
    // Starts 4 up with atk 50, speed 160, force 160 and a lifetime of 4. It hits at most 4 targets
    // and gives each DIZZY with value 100. camp is always 1, whatever the house's own camp.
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
   * Initial capacity 8. newObject builds a house at the origin from the static model.
   */
  public static final InnerPool pool = new InnerPool(8);
  public static final Model model = VGame.game.getModel(R.model.house);

  public static House obtain() {
    return pool.obtain();
  }

  @Override
  public void freex() {
    pool.free(this);
  }

  public static class InnerPool extends Pool<House> {
    public InnerPool(int size) {
      super(size, Integer.MAX_VALUE);
    }

    @Override
    protected House newObject() {
      return new House(model, 0, 0, 0);
    }

  }

}
