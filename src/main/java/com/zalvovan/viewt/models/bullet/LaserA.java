/*
 * A laser projectile built on BaseModel's sphere that drives a laser particle effect instead of
 * drawing the sphere. render only moves EffekUtilA.get().laser to this position, and onCollision
 * plays the laser-hit particle and hides the projectile.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.BaseModel;

public class LaserA extends BaseBulletT {

    public static final LaserZPool pool = new LaserZPool();

    public LaserA(Model model, String name, float px, float py, float pz) {
        super(model, name, px, py, pz);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        // super.render is never called, so the sphere is not drawn here; every instance writes to
        // EffekUtilA.get().laser, so the last one rendered sets where it appears.
        if (effected && drawing) {
            EffekUtilA.get().laser.transform.setTranslation(position.x, position.y, position.z);
        }
    }

    @Override
    public void onCollision(int index) {
        if (effected && drawing) {
            ParticleEffekseer laserHit = EffekUtilA.get().laserHit;
            laserHit.transform.setTranslation(position);
            laserHit.play();
        }
        // Hidden on every collision, even when the particle is skipped.
        visible = false;
    }

    public static LaserA obtain() {
        return pool.obtain();
    }

    public static void free(LaserA laser) {
        pool.free(laser);
    }


    public static class LaserZPool extends Pool<LaserA> {

        @Override
        protected LaserA newObject() {
            return new LaserA(BaseModel.get(), "sphere", 0, 0, 0);
        }

    }

}
