/*
 * A pooled, sphere-based projectile with no visuals or hit effects of its own: render is empty and
 * all collision handling is left to BaseBulletT.
 */
package com.zalvovan.viewt.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.models.BaseModel;

public class PushNoneA extends BaseBulletT {

    public static final InnerPool pool = new InnerPool();

    public PushNoneA(Model model, String name, float px, float py, float pz) {
        super(model, name, px, py, pz);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static PushNoneA obtain() {
        return pool.obtain();
    }

    public static void free(PushNoneA pushNone) {
        pool.free(pushNone);
    }

    public static class InnerPool extends Pool<PushNoneA> {

        @Override
        protected PushNoneA newObject() {
            // Created at the origin on BaseModel's sphere only when the pool is empty; obtain
            // otherwise returns a freed instance.
            return new PushNoneA(BaseModel.get(), "sphere", 0, 0, 0);
        }

    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {

    }

}
