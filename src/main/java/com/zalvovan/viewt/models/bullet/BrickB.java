/*
 * A drawn brick bullet that spins half as fast as Axe. Each render call runs the base draw and
 * then advances its yaw by 2. Every pass-through plays the explosion sound and small boom particle
 * at its position, and the brick is never hidden here. Instances are pooled with the UNIT shader
 * tag.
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

public class BrickB extends BaseBulletT {
    public static final InnerPool pool = new InnerPool();
    public static final Model model = VGame.game.getModel(R.model.brick);

    public BrickB(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        super.render(batch, environment, delta);
        // Advanced per render call, so the spin follows the frame rate. It steps 118, 120, 122,
        // and 122 resets to 0.
        yaw += 2;
        if (yaw > 120) yaw = 0;
        setYaw(yaw);
    }

    @Override
    public void onThrough(boolean isMech) {
        // Both flags must be set. Otherwise the hit still costs power in the base scan but is
        // silent.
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

    public static BrickB obtain() {
        return pool.obtain();
    }

    public static void free(BrickB brick) {
        pool.free(brick);
    }

    public static class InnerPool extends Pool<BrickB> {
        @Override
        protected BrickB newObject() {
            BrickB brick = new BrickB(model, 0, 0, 0);
            // Set once at creation; reset() does not touch userData.
            brick.userData = ShaderType.UNIT;
            return brick;
        }
    }
}
