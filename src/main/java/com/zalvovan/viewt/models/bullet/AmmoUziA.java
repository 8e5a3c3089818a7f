/*
 * A drawn ammo bullet built from a model loaded once into a static field. Each pooled instance is
 * tagged ShaderType.COLOR through userData. Every pass-through hides it, and the hit sound and
 * particle play only when effected and drawing are both true.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class AmmoUziA extends BaseBulletT {
    public static final AmmoUziPool pool = new AmmoUziPool();
    /**
     * Loaded during class initialisation, so VGame.game must already exist the first time this
     * class is touched.
     */
    public static final Model model = VGame.game.getModel(R.model.ammo);

    public AmmoUziA(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        // Delegates so the base rule holds: nothing is drawn until aliveCount exceeds 2.
        super.render(batch, environment, delta);
    }

    @Override
    public void onThrough(boolean isMech) {
        if (effected && drawing) {
            if (isMech) {
                VGame.game.playSound("audio/fire/arrowhit.mp3", position);

            } else {
                VGame.game.playSound("audio/fire/hitbody.mp3", position);
            }
            ParticleEffekseer hit_eff2 = EffekUtilA.get().hit_eff2;
            hit_eff2.transform.setTranslation(position);
            hit_eff2.play();
        }
        // Hidden even when the effects are skipped. onThrough runs before the power check, so a
        // bullet with power above 1 keeps hitting while invisible.
        visible = false;
    }


    @Override
    public void free() {
        pool.free(this);
    }

    public static AmmoUziA obtain() {
        return pool.obtain();
    }

    public static void free(AmmoUziA ammo) {
        pool.free(ammo);
    }

    public static class AmmoUziPool extends Pool<AmmoUziA> {
        @Override
        protected AmmoUziA newObject() {
            AmmoUziA result = new AmmoUziA(model, 0, 0, 0);
            // reset() never touches userData, so this tag survives every trip through the pool.
            result.userData = ShaderType.COLOR;
            return result;
        }
    }
}
