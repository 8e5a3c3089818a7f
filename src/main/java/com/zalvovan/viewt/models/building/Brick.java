/*
 * Destructible block of type 2 with 100 hp and the isMech flag, handed out from a static pool.
 * fixedUpdate only copies the vfx flag, so the brick never moves or updates on its own. On death
 * it hides itself at once and, when effects are on and it is drawn, plays an explosion sound and
 * the lightningStrike effect at its position.
 */
package com.zalvovan.viewt.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;

import var3d.net.center.VGame;

/**
 * 砖
 */
public class Brick extends GameBlockT {

  public Brick(Model model, float px, float py, float pz) {
    super(model, px, py, pz);
    init();
  }

  public void init() {
    type = 2;
    maxhp = hp = 100;
    isMech = true;
  }

  @Override
  public void fixedUpdate(int frameId, byte effect, boolean vfxEnable) {
    // The superclass update is not called; only the vfx flag is kept.
    effected = vfxEnable;
  }

  @Override
  public void onDead() {
    // Hidden before the effect check, so the brick vanishes whether or not effects play.
    visible = false;
    if (effected && drawing) {
      VGame.game.playSound("audio/explode/explode.mp3", position);

      ParticleEffekseer e = EffekUtilA.get().lightningStrike;
      e.transform.setTranslation(position);
      e.play();
    }
  }

  public static final InnerPool pool = new InnerPool(80);
  /**
   * newObject reads this model only when the pool has to build a brick, so it is loaded before the
   * first obtain needs it.
   */
  public static final Model model = VGame.game.getModel(R.model.brick);

  public static Brick obtain() {
    return pool.obtain();
  }

  @Override
  public void freex() {
    pool.free(this);
  }

  public static class InnerPool extends Pool<Brick> {
    public InnerPool(int size) {
      // libGDX Pool takes an initial capacity of 80 and an effectively unbounded maximum of free
      // objects.
      super(size, Integer.MAX_VALUE);
    }

    @Override
    protected Brick newObject() {
      return new Brick(model, 0, 0, 0);
    }

  }

}
