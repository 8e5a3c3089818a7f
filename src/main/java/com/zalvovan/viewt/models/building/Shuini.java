/*
 * A pooled destructible block with 80 hit points. Once its hit points are below 30, it puffs fire
 * smoke 10 units up every 2.4 seconds of render time. On death it launches one FallingDown
 * projectile along characterDir, carrying a dizzy buff of value 100. When effected and drawing are
 * both true, death also plays sound and lightning effects, and the block stays visible so render
 * can tip it over during the death count; otherwise it is hidden at once. fixedUpdate stores the
 * effected flag that onDead and shoot read.
 */
package com.zalvovan.viewt.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.bullet.FallingDown;

import var3d.net.center.VGame;

public class Shuini extends GameBlockT {
    public static final InnerPool pool = new InnerPool(8);
    public static final Model model = VGame.game.getModel(R.model.shuini);
    private int scnt;
    private float dcount;

    public Shuini(Model model, float x, float y, float z) {
        super(model, x, y, z);
        type = 2;
        maxhp = hp = 80;
        isMech = true;
        deadCountMax = 12;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        super.render(modelBatch, environment, dt);
        // scnt records the last deadCount already applied, so several render calls within one
        // count step rotate only once; counts 1 through 6 add up to at most 90 degrees about the x
        // axis.
        if (deadCount > 0 && deadCount < 7 && scnt != deadCount) {
            transform.rotate(1, 0, 0, 15);
            scnt = deadCount;
        }
        if (alive && hp < 30) {
            dcount += dt;
            // dcount accumulates frame time; at 0.016 seconds per frame it exceeds 2.4 after
            // roughly 150 renders and then restarts from 0.
            if (dcount > 2.4) {
                dcount = 0;
                ParticleEffekseer firesmokeup = EffekUtilA.get().firesmokeup;
                firesmokeup.transform.setTranslation(position.x, 10, position.z);
                firesmokeup.play();
            }
        }
    }

    @Override
    public void fixedUpdate(int tick, byte frame, boolean effected) {
        this.effected = effected;
    }

    @Override
    public void onDead() {
        shoot();
        if (effected && drawing) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            ParticleEffekseer lightningStrike = EffekUtilA.get().lightningStrike;
            lightningStrike.transform.setTranslation(position);
            lightningStrike.play();
        } else {
            visible = false;
        }
    }

    private void shoot() {
        FallingDown b = FallingDown.obtain();
        b.owner = this;
        // The projectile starts 4 units up at the block's x and z, belongs to camp 1, and is
        // handed to stageGame.bullets, which updates it from then on.
        b.setPosition(position.x, 4, position.z);
        b.camp = 1;
        b.atk = 50;
        b.aliveTime = 4;
        b.speed = 160;
        b.power = 4;
        b.force = 160;
        b.hitmax = 4;
        b.buffType = BuffTypeT.DIZZY;
        b.buffValue = 100;
        b.dir.set(characterDir);
        stageGame.bullets.add(b);
        if (effected && drawing) {
            ParticleEffekseer smoke = EffekUtilA.get().smoke;
            smoke.transform.setTranslation(position);
            smoke.play();
        }
    }

    @Override
    public void freex() {
        pool.free(this);
    }

    public static Shuini obtain() {
        return pool.obtain();
    }

    public static class InnerPool extends Pool<Shuini> {

        public InnerPool(int i) {
            super(i, Integer.MAX_VALUE);
        }

        @Override
        protected Shuini newObject() {
            return new Shuini(model, 0, 0, 0);
        }
    }
}
