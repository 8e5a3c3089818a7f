/*
 * A drawn arrow bullet. Its sound and particle hang on onCollision, which the base class calls
 * only once power has run out. Intermediate pass-throughs therefore stay silent and the arrow
 * stays visible. Instances are pooled with the COLOR shader tag.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class ArrowA extends BaseBulletT {
    public static final ArrowPool pool = new ArrowPool();
    public static final Model model = VGame.game.getModel(R.model.arrow);

    public ArrowA(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void onCollision(int idx) {
        if (effected && drawing) {
            VGame.game.playSound("audio/fire/arrowhit.mp3", position);

            ParticleEffekseer hit_eff2 = EffekUtilA.get().hit_eff2;
            hit_eff2.transform.setTranslation(position);
            hit_eff2.play();
        }
        // Hidden whether or not the effects played.
        visible = false;
    }


    @Override
    public void free() {
        pool.free(this);
    }

    public static ArrowA obtain() {
        return pool.obtain();
    }

    public static void free(ArrowA arrow) {
        pool.free(arrow);
    }

    public static class ArrowPool extends Pool<ArrowA> {
        @Override
        protected ArrowA newObject() {
            ArrowA arrow = new ArrowA(model, 0, 0, 0);
            // Set once at creation; reset() leaves userData alone.
            arrow.userData = ShaderType.COLOR;
            return arrow;
        }
    }
}
