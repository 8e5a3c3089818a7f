/*
 * A drawn axe bullet that spins while it flies. Each render call runs the base draw and then
 * advances its yaw. Every pass-through plays a sound, chosen by whether the target is mechanical,
 * plus the hit particle. Unlike ArrowA it never hides itself on a hit. Instances are pooled with
 * the COLOR shader tag.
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

public class Axe extends BaseBulletT {
    public static final InnerPool pool = new InnerPool();
    public static final Model model = VGame.game.getModel(R.model.axe);

    public Axe(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        super.render(batch, environment, delta);
        // Advanced per render call, not per fixed tick, so the spin rate follows the frame rate.
        // It steps 116, 120, 124, and 124 resets to 0, so stored values stay in 0 to 120.
        yaw += 4;
        if (yaw > 120) yaw = 0;
        // setYaw writes the angle into the transform through FixedMath, which the plain field
        // update alone does not.
        setYaw(yaw);
    }

    @Override
    public void onThrough(boolean isMech) {
        // The bullet stays visible after a hit because nothing here clears visible.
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
    }


    @Override
    public void free() {
        pool.free(this);
    }

    public static Axe obtain() {
        return pool.obtain();
    }

    public static void free(Axe axe) {
        pool.free(axe);
    }

    public static class InnerPool extends Pool<Axe> {
        @Override
        protected Axe newObject() {
            Axe axe = new Axe(model, 0, 0, 0);
            axe.userData = ShaderType.COLOR;
            return axe;
        }
    }
}
