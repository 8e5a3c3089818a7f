/*
 * A pooled ship projectile with the same ship model and water splash as ShipA, but applying no
 * scale of its own. Rendering is left to BaseBulletT.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class ShipT extends BaseBulletT {

    public static final InnerPool pool = new InnerPool();
    /**
     * Loaded through the same resource id as ShipA.model during class initialisation.
     */
    public static final Model model = VGame.game.getModel(R.model.ship);


    public ShipT(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void onThrough(boolean arrowHit) {
        // Skipped unless both effected and drawing are true; the ship stays visible.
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

    public static ShipT obtain() {
        return pool.obtain();
    }

    public static void free(ShipT ship) {
        pool.free(ship);
    }

    public static class InnerPool extends Pool<ShipT> {

        @Override
        protected ShipT newObject() {
            // Used only when the pool is empty; userData is assigned here once per instance.
            ShipT ship = new ShipT(ShipT.model, 0, 0, 0);
            ship.userData = ShaderType.UNIT;
            return ship;
        }

    }

}
