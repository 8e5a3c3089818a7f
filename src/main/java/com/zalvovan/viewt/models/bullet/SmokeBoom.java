/*
 * A smoke grenade that draws nothing itself: render is empty, and onThrough plays a smoke sound
 * and the large smoke particle at its position. Instances are recycled through AirBallPool.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class SmokeBoom extends BaseBulletT {

    public static final AirBallPool pool = new AirBallPool();
    /**
     * Loaded during class initialisation even though this class's render never draws it.
     */
    public static final Model model = VGame.game.getModel(R.model.smokeboom);

    public SmokeBoom(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void onThrough(boolean arrowHit) {
        // Skipped unless both effected and drawing are true; the grenade stays visible.
        if (effected && drawing) {
            VGame.game.playSound("audio/smoke.mp3",position);
            ParticleEffekseer smokebig = EffekUtilA.get().smokebig;
            smokebig.transform.setTranslation(position);
            smokebig.play();
        }
    }

    public static SmokeBoom obtain() {
        return pool.obtain();
    }

    public static void free(SmokeBoom boom) {
        pool.free(boom);
    }

    public static class AirBallPool extends Pool<SmokeBoom> {

        @Override
        protected SmokeBoom newObject() {
            // No userData is assigned, unlike the model-based pools in this package.
            return new SmokeBoom(SmokeBoom.model, 0, 0, 0);
        }

    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {

    }

}
