/*
 * A spear projectile with its own model, drawn by the base render and recycled through SpearPool.
 * onThrough picks a hit sound from isMech and plays the hit_eff2 particle at the spear's position.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class SpearA extends BaseBulletT {

    public static final SpearPool pool = new SpearPool();
    /**
     * Loaded during class initialisation, so VGame.game must exist before SpearA is first used.
     */
    public static final Model model =  VGame.game.getModel(R.model.spear);

    public SpearA(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void onThrough(boolean isMech) {
        // Skipped entirely unless both effected and drawing are true.
        if (effected && drawing) {
            // isMech only selects the sound; the hit particle plays in both cases, and the spear
            // stays visible.
            if (isMech) {
                VGame.game.playSound("audio/fire/arrowhit.mp3",position);
            } else {
                VGame.game.playSound("audio/fire/hitbody.mp3",position);
            }
            ParticleEffekseer hit_eff2 = EffekUtilA.get().hit_eff2;
            hit_eff2.transform.setTranslation(position);
            hit_eff2.play();
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static SpearA obtain() {
        return pool.obtain();
    }

    public static void free(SpearA spear) {
        pool.free(spear);
    }

    public static class SpearPool extends Pool<SpearA> {

        @Override
        protected SpearA newObject() {
            // Created only when the pool is empty, with the COLOR shader type set once here rather
            // than on each obtain.
            SpearA spear = new SpearA(SpearA.model, 0, 0, 0);
            spear.userData = ShaderType.COLOR;
            return spear;
        }

    }

}
