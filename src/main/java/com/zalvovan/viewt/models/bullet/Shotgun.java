/*
 * A spinning shotgun pellet drawn with its own model and recycled through a static pool. render
 * draws via the base class and then turns the pellet. onThrough plays a hit sound and particle but
 * leaves the pellet visible.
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
 */
public class Shotgun extends BaseBulletT {

    public static final InnerPool pool = new InnerPool();
    /**
     * Loaded at class initialisation from the same resource ShotgunBoom loads.
     */
    public static final Model model =  VGame.game.getModel(R.model.shotgun);
    private final static int MAX_YAW = 120;

    public Shotgun(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        super.render(batch, environment, delta);
        // Three times IronB's step: from 0, yaw runs 0, 6, ..., 120, then 126 exceeds MAX_YAW and
        // wraps to 0.
        yaw += 6;
        if (yaw > MAX_YAW) {
            yaw = 0;
        }
        setYaw(yaw);
    }

    @Override
    public void onThrough(boolean isMech) {
        // Nothing plays unless both effected and drawing are true.
        if (effected && drawing) {
            // isMech only chooses the sound; the same hit particle plays either way.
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

    public static Shotgun obtain() {
        return pool.obtain();
    }

    public static void free(Shotgun shotgun) {
        pool.free(shotgun);
    }

    public static class InnerPool extends Pool<Shotgun> {

        @Override
        protected Shotgun newObject() {
            Shotgun shotgun = new Shotgun(Shotgun.model, 0, 0, 0);
            // Uses the COLOR shader type rather than UNIT, set once per created instance.
            shotgun.userData = ShaderType.COLOR;
            return shotgun;
        }

    }


}
