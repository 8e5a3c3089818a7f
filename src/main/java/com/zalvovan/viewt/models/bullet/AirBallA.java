/*
 * A bullet that never draws itself. When a hero owns it, it plays a sword particle on every second
 * tick of its life. When it passes through a target it plays a hit sound, and for a hero owner it
 * also plays a hit particle. Instances come from the static pool, and free() hands one back.
 * libGDX's Pool calls reset() on a freed Poolable, so the base-class defaults are restored before
 * reuse.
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

public class AirBallA extends BaseBulletT {
    public static final AirBallPool pool = new AirBallPool();
    /**
     * The last aliveCount for which render acted, so the sword effect fires at most once per tick
     * however often render runs.
     */
    private int vcount;

    public AirBallA(Model model, String _id, float x, float y, float z) {
        super(model, _id, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void onThrough(boolean isMech) {
        // effected is copied from fixedUpdate's isChange each tick, and reset() clears drawing, so
        // no sound or particle plays unless both have been set since.
        if (!effected || !drawing) return;
        if (owner.isHero) {
            VGame.game.playSound("audio/wulin/boxhit.mp3", position);
            ParticleEffekseer hit_eff2 = EffekUtilA.get().hit_eff2;
            hit_eff2.transform.setTranslation(position);
            hit_eff2.play();
        } else {
            VGame.game.playSound("audio/zombie/attack.mp3", position);

        }

    }


    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        // aliveCount only advances in fixedUpdate, so this fires once per new tick value. For a
        // hero's bullet, the even test plays the sword at ticks 2, 4, 6 and skips 1, 3, 5.
        if (vcount != this.aliveCount) {
            vcount = this.aliveCount;
            if (owner.isHero && (vcount & 1) == 0) {
                ParticleEffekseer sword1 = EffekUtilA.get().sword1;
                // The sword is placed at the bullet's x and z but at a fixed height of 2, not at
                // the bullet's own y.
                sword1.transform.setTranslation(this.position.x, 2, this.position.z);
                sword1.play();
            }
        }
    }

    public static AirBallA obtain() {
        return pool.obtain();
    }

    public static void free(AirBallA airBall) {
        pool.free(airBall);
    }

    public static class AirBallPool extends Pool<AirBallA> {
        @Override
        protected AirBallA newObject() {
            // Built on the shared base model with only its "sphere" node, starting one unit up on
            // y.
            return new AirBallA(BaseModel.get(), "sphere", 0, 1, 0);
        }
    }
}
