/*
 * A rocket projectile with its own model that leaves a smoke trail while alive and plays an impact
 * effect before hiding. render draws the model only once aliveCount exceeds 1 and emits a smoke
 * puff roughly every 0.2 s. The pool is private, so instances pass only through obtain and the
 * free methods.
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

public class RpgBullet extends BaseBulletT {

    private static final ExocetPool pool = new ExocetPool();
    public static final Model model = VGame.game.getModel(R.model.rpgbullet);
    /**
     * Seconds accumulated since the last smoke puff.
     */
    private float dcount;

    public RpgBullet(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        if (aliveCount > 1) {
            modelBatch.render(this, environment);
        }
        if (alive) {
            dcount += delta;
            // At a steady 1/60 s per frame the sum passes 0.2 around the 13th frame; resetting to
            // 0 drops the remainder, so puffs come slightly over 0.2 s apart.
            if (dcount > 0.2) {
                dcount = 0;
                ParticleEffekseer oneSmoke = EffekUtilA.get().oneSmoke;
                // setToTranslation replaces the whole matrix, whereas the hit branches use
                // setTranslation, which only overwrites its translation part.
                oneSmoke.transform.setToTranslation(position);
                oneSmoke.play();
            }
        }
    }

    @Override
    public void onThrough(boolean arrowHit) {
	    if (effected && drawing) {
            // power above 1 takes the silent hit flash; otherwise only checkHitWall leads to the
            // explosion, and any other case plays nothing.
            if (power > 1) {
        	    ParticleEffekseer hited = EffekUtilA.get().hited;
                hited.transform.setTranslation(position);
                hited.play();
            } else if (checkHitWall) {
        	    VGame.game.playSound("audio/explode/explode.mp3",position);
        	    ParticleEffekseer boomsmall = EffekUtilA.get().boomsmall;
                boomsmall.transform.setTranslation(position);
                boomsmall.play();
            } 
	    }
        // Hidden on every pass through, whichever branch ran.
        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static RpgBullet obtain() {
        return pool.obtain();
    }

    public static void free(RpgBullet bullet) {
        pool.free(bullet);
    }

    public static class ExocetPool extends Pool<RpgBullet> {

        @Override
        protected RpgBullet newObject() {
            RpgBullet bullet = new RpgBullet(RpgBullet.model, 0, 0, 0);
            bullet.userData = ShaderType.UNIT;
            return bullet;
        }

    }

}
