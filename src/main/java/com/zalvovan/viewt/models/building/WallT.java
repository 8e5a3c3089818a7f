/*
 * A pooled scene object built from BaseModel.get() with the name "wall_box". Once its model is
 * ready, it drops itself to height -1 while keeping its x and z. The pool starts with capacity
 * 160, and freex and the static free both return an instance for obtain to reuse.
 */
package com.zalvovan.viewt.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.models.BaseModel;
import com.zalvovan.viewt.models.GameObjectT;

public class WallT extends GameObjectT {
    public static final InnerPool pool = new InnerPool(160);

    public WallT(Model model, float x, float y, float z) {
        super(model, "wall_box", x, y, z);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -1, position.z);
    }

    @Override
    public void freex() {
        pool.free(this);
    }

    public static WallT obtain() {
        return pool.obtain();
    }

    public static void free(WallT value) {
        pool.free(value);
    }

    public static class InnerPool extends Pool<WallT> {

        public InnerPool(int i) {
            super(i, Integer.MAX_VALUE);
        }

        @Override
        protected WallT newObject() {
            return new WallT(BaseModel.get(), 0, 0, 0);
        }
    }
}
