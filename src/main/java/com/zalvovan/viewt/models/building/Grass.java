/*
 * Pooled static scenery object, with an initial capacity of 28, that uses the shared grass model
 * and adds no behaviour of its own.
 */
package com.zalvovan.viewt.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.models.GameObjectT;

import var3d.net.center.VGame;

/**
 * 草
 *
 */
public class Grass extends GameObjectT {

  public Grass(Model model, float px, float py, float pz) {
    super(model, px, py, pz);
  }

  public static final InnerPool pool = new InnerPool(28);
  /**
   * Loaded once when the class initializes. Every pooled instance is built from it at the origin.
   */
  public static final Model model = VGame.game.getModel(R.model.grass);

  public static Grass obtain() {
    return pool.obtain();
  }

  public static void free(Grass o) {
    // Static free and freex both hand the object back to the same pool.
    pool.free(o);
  }

  @Override
  public void freex() {
    pool.free(this);
  }

  public static class InnerPool extends Pool<Grass> {
    public InnerPool(int size) {
      super(size, Integer.MAX_VALUE);
    }

    @Override
    protected Grass newObject() {
      return new Grass(model, 0, 0, 0);
    }

  }


}
