/*
 * A destructible pooled block with 200 hit points that, on death, plays an explosion sound and a
 * lightning-strike particle at its position when effected and drawing are both true, and then
 * hides itself either way. The static pool builds instances with the shared static model at the
 * origin, and freex hands one back so obtain can reuse it.
 */
package com.zalvovan.viewt.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;

import var3d.net.center.VGame;

public class Iron extends GameBlockT {
    public static final InnerPool pool = new InnerPool(32);
    public static final Model model = VGame.game.getModel(R.model.iron);

    public Iron(Model model, float x, float y, float z) {
        super(model, x, y, z);
        type = 2;
        // These values are set only when the pool builds a new instance; an instance handed out
        // again by obtain does not rerun this constructor.
        maxhp = hp = 200;
        isMech = true;
    }

    @Override
    public void fixedUpdate(int tick, byte frame, boolean effected) {
        this.effected = effected;
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            ParticleEffekseer lightningStrike = EffekUtilA.get().lightningStrike;
            lightningStrike.transform.setTranslation(position);
            lightningStrike.play();
        }
        visible = false;
    }

    @Override
    public void freex() {
        pool.free(this);
    }

    public static Iron obtain() {
        return pool.obtain();
    }

    public static class InnerPool extends Pool<Iron> {

        public InnerPool(int i) {
            super(i, Integer.MAX_VALUE);
        }

        @Override
        protected Iron newObject() {
            return new Iron(model, 0, 0, 0);
        }
    }
}
