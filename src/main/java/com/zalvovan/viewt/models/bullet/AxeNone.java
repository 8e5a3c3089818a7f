/*
 * An invisible bullet whose only effect is on its final collision. It plays a hit sound and the
 * aroundb particle on the ground below its position. Instances are pooled from the base model's
 * "sphere" node.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.BaseModel;

import var3d.net.center.VGame;

public class AxeNone extends BaseBulletT {
    public static final SparkPool pool = new SparkPool();

    public AxeNone(Model model, String _id, float x, float y, float z) {
        super(model, _id, x, y, z);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
    }

    @Override
    public void onCollision(int idx) {
        if (effected && drawing) {
            VGame.game.playSound("audio/fire/hit1.wav", position);
            ParticleEffekseer aroundb = EffekUtilA.get().aroundb;
            // y is forced to 0 so the particle sits on the ground plane whatever the bullet's
            // height.
            aroundb.transform.setTranslation(position.x, 0.0f, position.z);
            aroundb.play();
        }
        // Hidden even when the effects are skipped.
        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static AxeNone obtain() {
        return pool.obtain();
    }

    public static void free(AxeNone axe) {
        pool.free(axe);
    }

    public static class SparkPool extends Pool<AxeNone> {
        @Override
        protected AxeNone newObject() {
            return new AxeNone(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }
}
