/*
 * A drawn bomb bullet that explodes with a sound and the small boom particle on pass-through. It
 * does so only when power, already decremented by the scan, is even, so alternate hits of a
 * multi-power bomb are silent. Instances are pooled with the UNIT shader tag.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class BomerA extends BaseBulletT {
    public static final InnerPool pool = new InnerPool();
    public static final Model model = VGame.game.getModel(R.model.bomer);

    public BomerA(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void onThrough(boolean isMech) {
        // onThrough runs after power--. Starting from power 3, the hits leave 2, 1 and 0, so the
        // explosion plays on the first and third hits. With the default power 1 it plays on the
        // only hit.
        if (effected && drawing && (this.power & 1) == 0) {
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

    public static BomerA obtain() {
        return pool.obtain();
    }

    public static void free(BomerA bomer) {
        pool.free(bomer);
    }

    public static class InnerPool extends Pool<BomerA> {
        @Override
        protected BomerA newObject() {
            BomerA bomerA = new BomerA(model, 0, 0, 0);
            // UNIT rather than COLOR, set once and kept across pool reuse.
            bomerA.userData = ShaderType.UNIT;
            return bomerA;
        }
    }
}
