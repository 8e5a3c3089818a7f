/*
 * An invisible bullet with no effects of its own. render is empty, onThrough keeps the base no-op
 * and onCollision keeps the base hide. Damage, expiry and lifesteal all come from the base-class
 * scan. Instances are pooled from the base model's "sphere" node.
 */
package com.zalvovan.viewt.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.models.BaseModel;

public class BoomNone extends BaseBulletT {
    public static final InnerPool pool = new InnerPool();

    public BoomNone(Model model, String _id, float x, float y, float z) {
        super(model, _id, x, y, z);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static BoomNone obtain() {
        return pool.obtain();
    }

    public static void free(BoomNone boom) {
        pool.free(boom);
    }


    public static class InnerPool extends Pool<BoomNone> {
        @Override
        protected BoomNone newObject() {
            // Only the "sphere" node is instanced, at the origin, because the bullet is never
            // shown.
            return new BoomNone(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }

}
