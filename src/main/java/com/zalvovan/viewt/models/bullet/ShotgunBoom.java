/*
 * An exploding variant of the shotgun pellet with the same model, spin and COLOR shader as
 * Shotgun. Its pass-through always plays the explosion sound, adds a small-boom particle only when
 * aoe is set, and then hides the pellet.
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
 * 散弹枪
 * 
 *
 */
public class ShotgunBoom extends BaseBulletT {

    public static final InnerPool pool = new InnerPool();
    public static final Model model = VGame.game.getModel(R.model.shotgun);
    private final static int MAX_YAW = 120;

    public ShotgunBoom(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        super.render(batch, environment, delta);
        // From 0, yaw runs 0, 6, ..., 120; the next value, 126, exceeds MAX_YAW and wraps to 0.
        yaw += 6;
        if (yaw > MAX_YAW) {
            yaw = 0;
        }
        setYaw(yaw);
    }

    @Override
    public void onThrough(boolean arrowHit) {
        // arrowHit is ignored; only effected, drawing and aoe decide what plays.
        if (effected && drawing) {
            VGame.game.playSound("audio/explode/explode.mp3",position);
            if (aoe) {
                ParticleEffekseer boomsmall = EffekUtilA.get().boomsmall;
                boomsmall.transform.setTranslation(position);
                boomsmall.play();
            }
        }
        // Hidden on every pass through, even when sound and particle are skipped.
        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static ShotgunBoom obtain() {
        return pool.obtain();
    }

    public static void free(ShotgunBoom shotgun) {
        pool.free(shotgun);
    }

    public static class InnerPool extends Pool<ShotgunBoom> {

        @Override
        protected ShotgunBoom newObject() {
            // Created only when the pool is empty, with userData set once here.
            ShotgunBoom shotgun = new ShotgunBoom(ShotgunBoom.model, 0, 0, 0);
            shotgun.userData = ShaderType.COLOR;
            return shotgun;
        }

    }

}
