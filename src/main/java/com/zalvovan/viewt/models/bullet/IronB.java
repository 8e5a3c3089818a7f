/*
 * A spinning iron-ball projectile drawn with its own model and recycled through a static pool.
 * render draws via the base class and then advances the yaw. onThrough plays an explosion sound
 * and a small-boom particle at the ball's position.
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

/**
 * 铁球
 *
 */
public class IronB extends BaseBulletT {

    public static final InnerPool pool = new InnerPool();
    /**
     * Loaded during class initialisation, so VGame.game must exist before IronB is first used.
     */
    public static final Model model = VGame.game.getModel(R.model.iron);
    private static final int MAX_YAW = 120;

    public IronB(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        super.render(batch, environment, delta);
        // Starting from 0, yaw runs 0, 2, ..., 120; the next step gives 122, which exceeds MAX_YAW
        // and wraps back to 0.
        yaw += 2;
        if (yaw > MAX_YAW) {
            yaw = 0;
        }
        setYaw(yaw);
    }

    @Override
    public void onThrough(boolean arrowHit) {
        // Skipped unless both effected and drawing are true; the ball stays visible either way.
        if (effected && drawing) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            ParticleEffekseer boomsmall = EffekUtilA.get().boomsmall;
            boomsmall.transform.setTranslation(position);
            boomsmall.play();
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static IronB obtain() {
        return pool.obtain();
    }

    public static void free(IronB iron) {
        pool.free(iron);
    }

    public static class InnerPool extends Pool<IronB> {

        @Override
        protected IronB newObject() {
            // Runs only when the pool has no free instance; userData is set once here, not on each
            // obtain.
            IronB iron = new IronB(IronB.model, 0, 0, 0);
            iron.userData = ShaderType.UNIT;
            return iron;
        }
    }

}
