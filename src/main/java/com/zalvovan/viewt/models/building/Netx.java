/*
 * A pooled destructible block with 100 hit points, drawn with the same static net model, that
 * fires nothing and plays no effects when it dies. On death it stays visible only when effected
 * and drawing are both true. This lets render tip it 45 degrees about the x axis for each of death
 * counts 1 and 2, 90 degrees in total; otherwise it is hidden at once.
 */
package com.zalvovan.viewt.models.building;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.models.GameBlockT;

import var3d.net.center.VGame;

public class Netx extends GameBlockT {
    public static final InnerPool pool = new InnerPool(40);
    public static final Model model = VGame.game.getModel(R.model.net);
    private int scnt;

    public Netx(Model model, float x, float y, float z) {
        super(model, x, y, z);
        init();
    }

    public void init() {
        type = 2;
        maxhp = hp = 100;
        isMech = true;
    }

    @Override
    public void onCreateFinish() {
        // When the inherited i equals 10, the block is turned to a yaw of 30; any other value
        // leaves its orientation as built.
        if (i==10)setYaw(30);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        super.render(modelBatch, environment, dt);
        if (deadCount > 0 && deadCount < 3 && scnt != deadCount) {
            transform.rotate(1, 0, 0, 45);
            scnt = deadCount;
        }
    }

    @Override
    public void fixedUpdate(int tick, byte frame, boolean effected) {
        this.effected = effected;
    }

    @Override
    public void onDead() {
        if (!effected || !drawing) {
            visible = false;
        }
    }

    @Override
    public void freex() {
        pool.free(this);
    }

    public static Netx obtain() {
        return pool.obtain();
    }

    public static class InnerPool extends Pool<Netx> {

        public InnerPool(int i) {
            super(i, Integer.MAX_VALUE);
        }

        @Override
        protected Netx newObject() {
            return new Netx(model, 0, 0, 0);
        }
    }
}
