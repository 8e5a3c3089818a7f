/*
 * A pooled ship projectile with its own model, scaled to a tenth at construction. It splashes a
 * small water particle when onThrough fires and uses the base render.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class ShipA extends BaseBulletT {

    public static final InnerPool pool = new InnerPool();
    public static final Model model = VGame.game.getModel(R.model.ship);

    public ShipA(Model model, float x, float y, float z) {
        super(model, x, y, z);
        // Applied in the constructor, so each pooled instance is scaled once when newObject
        // creates it, not again on reuse.
        scale(0.1f);
    }

    @Override
    public void onThrough(boolean arrowHit) {
        // Skipped unless both effected and drawing are true; the ship is not hidden here.
        if (effected && drawing) {
            ParticleEffekseer smallWater = EffekUtilA.get().smallWater;
            smallWater.transform.setTranslation(position);
            smallWater.play();
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static ShipA obtain() {
        return pool.obtain();
    }

    public static void free(ShipA ship) {
        pool.free(ship);
    }

    public static class InnerPool extends Pool<ShipA> {

        @Override
        protected ShipA newObject() {
            ShipA ship = new ShipA(ShipA.model, 0, 0, 0);
            ship.userData = ShaderType.UNIT;
            return ship;
        }

    }

}
