/*
 * Static scenery object, not a GameBlockT, kept in a pool with an initial capacity of 32. Its only
 * behaviour is lowering itself slightly once its model is finished.
 */
package com.zalvovan.viewt.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.models.GameObjectT;

import var3d.net.center.VGame;

/**
 * 花园
 *
 */
public class Garden extends GameObjectT {

  public Garden(Model model, float px, float py, float pz) {
    super(model, px, py, pz);
  }


  @Override
  public void onModelFinish() {
    // Keeps x and z and sets y to -0.1.
    setPosition(position.x, -0.1f, position.z);
  }

  public static final InnerPool pool = new InnerPool(32);
  public static final Model model = VGame.game.getModel(R.model.gardan);

  public static Garden obtain() {
    return pool.obtain();
  }

  public static void free(Garden o) {
    // Static free and freex both return the object to the same pool.
    pool.free(o);
  }

  @Override
  public void freex() {
    pool.free(this);
  }

  public static class InnerPool extends Pool<Garden> {
    public InnerPool(int size) {
      super(size, Integer.MAX_VALUE);
    }

    @Override
    protected Garden newObject() {
      return new Garden(model, 0, 0, 0);
    }

  }

}
