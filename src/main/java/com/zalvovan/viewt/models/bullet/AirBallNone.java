/*
 * An invisible bullet: render draws nothing, so it works only through the base class's grid scan.
 * On each pass-through it plays a sound chosen by whether the hit unit is mechanical, then the hit
 * particle at its position. Instances are pooled and reset on free.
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

public class AirBallNone extends BaseBulletT {
    public static final AirBallNonePool pool = new AirBallNonePool();

    public AirBallNone(Model model, String _id, float x, float y, float z) {
        super(model, _id, x, y, z);
    }

    /**
     * Overriding with an empty body drops the base rule that draws the model after tick 2.
     */
    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {

    }

    @Override
    public void onThrough(boolean isMech) {
        if (!effected || !drawing) return;
        if (isMech) {
            // isMech comes from the last unit hit in the scan, so a mixed group is voiced by
            // whichever was struck last.
            VGame.game.playSound("audio/fire/arrowhit.mp3", position);

        } else {
            VGame.game.playSound("audio/fire/hitbody.mp3", position);
        }
        // The particle is moved to the bullet before play so the hit shows where the bullet is
        // now.
        ParticleEffekseer hit_eff2 = EffekUtilA.get().hit_eff2;
        hit_eff2.transform.setTranslation(position);
        hit_eff2.play();
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static AirBallNone obtain() {
        return pool.obtain();
    }

    public static void free(AirBallNone airBall) {
        pool.free(airBall);
    }

    public static class AirBallNonePool extends Pool<AirBallNone> {
        @Override
        protected AirBallNone newObject() {
            // Only the "sphere" node of the base model is instanced, at the origin.
            return new AirBallNone(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }
}
