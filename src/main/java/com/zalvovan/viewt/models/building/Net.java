/*
 * A plain pooled scene object drawn with the shared static model, with no behaviour of its own
 * beyond pooling. The pool starts with capacity 64 and keeps any number of freed instances; both
 * the instance method freex and the static free return an instance so obtain can reuse it.
 */
package com.zalvovan.viewt.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.models.GameObjectT;

import var3d.net.center.VGame;

public class Net extends GameObjectT {
    public static final InnerPool pool = new InnerPool(64);
    public static final Model model = VGame.game.getModel(R.model.net);

    public Net(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void freex() {
        pool.free(this);
    }

    public static Net obtain() {
        return pool.obtain();
    }

    public static void free(Net value) {
        pool.free(value);
    }

    public static class InnerPool extends Pool<Net> {

        public InnerPool(int i) {
            super(i, Integer.MAX_VALUE);
        }

        @Override
        protected Net newObject() {
            return new Net(model, 0, 0, 0);
        }
    }

}
