/*
 * A projectile with no visuals of its own: render is empty, so its sphere is never drawn, and
 * onThrough only plays the hited particle at its position. Instances are recycled through the
 * static LaserNonePool.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.BaseModel;

public class LaserNoneA extends BaseBulletT {

    public static final LaserNonePool pool = new LaserNonePool();

    public LaserNoneA(Model model, String name, float px, float py, float pz) {
        super(model, name, px, py, pz);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {

    }


    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void onThrough(boolean arrowHit){
        // Skipped unless both effected and drawing are true; unlike LaserA, the projectile is not
        // hidden here.
        if (effected && drawing) {
            ParticleEffekseer hited = EffekUtilA.get().hited;
            hited.transform.setTranslation(position);
            hited.play();
        }
    }

    public static LaserNoneA obtain() {
        return pool.obtain();
    }

    public static void free(LaserNoneA laserNone) {
        pool.free(laserNone);
    }

    public static class LaserNonePool extends Pool<LaserNoneA> {

        @Override
        protected LaserNoneA newObject() {
            // Built on BaseModel's sphere at the origin; the caller places it after obtain.
            return new LaserNoneA(BaseModel.get(), "sphere", 0, 0, 0);
        }

    }

}
