/*
 * A spark projectile with no drawn mesh: render is empty, and onCollision plays a hit sound and
 * the hit_eff2 particle before hiding the spark. Instances are recycled through SparkPool.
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

public class SparkA extends BaseBulletT {

    public static final SparkPool pool = new SparkPool();

    public SparkA(Model model, String name, float px, float py, float pz) {
        super(model, name, px, py, pz);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
    }

    @Override
    public void onCollision(int index) {
        // Reacts in onCollision rather than onThrough; sound and particle are skipped unless
        // effected and drawing are both true.
        if (effected && drawing) {
            VGame.game.playSound("audio/fire/hit1.wav",position);
            ParticleEffekseer hit_eff2 = EffekUtilA.get().hit_eff2;
            hit_eff2.transform.setTranslation(position);
            hit_eff2.play();
        }
        // Hidden on every collision, even when nothing plays.
        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static SparkA obtain() {
        return pool.obtain();
    }

    public static void free(SparkA spark) {
        pool.free(spark);
    }

    public static class SparkPool extends Pool<SparkA> {

        @Override
        protected SparkA newObject() {
            // Built on BaseModel's sphere at the origin; callers place it after obtain.
            return new SparkA(BaseModel.get(), "sphere", 0, 0, 0);
        }

    }

}
