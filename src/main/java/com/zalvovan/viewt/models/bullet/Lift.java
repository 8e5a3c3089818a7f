/*
 * A pooled, sphere-based projectile with no visible output: render is empty and no hit callback is
 * overridden, so all behaviour beyond pooling comes from BaseBulletT.
 */
package com.zalvovan.viewt.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.models.BaseModel;

public class Lift extends BaseBulletT {

    public static final InnerPool pool = new InnerPool();

    public Lift(Model model, String name, float px, float py, float pz) {
        super(model, name, px, py, pz);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static Lift obtain() {
        return pool.obtain();
    }

    public static void free(Lift lift) {
        pool.free(lift);
    }

    public static class InnerPool extends Pool<Lift> {

        @Override
        protected Lift newObject() {
            // Unlike the other sphere-based pools here, new instances start at y = 1 rather than
            // at the origin.
            return new Lift(BaseModel.get(), "sphere", 0, 1, 0);
        }

    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {

    }

}
