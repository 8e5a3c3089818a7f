/*
 * A destructible block that, on death, spawns four BoomNone blasts at its position and then hides
 * itself. It adds an explosion sound and a small-boom particle when effected and drawing are both
 * true. It has no pool, so callers build it with the constructor, and it sets no hit points of its
 * own.
 */
package com.zalvovan.viewt.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.bullet.BoomNone;

import var3d.net.center.VGame;

public class Oil extends GameBlockT {

    public Oil(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        init();
    }

    protected void init() {
        type = 2;
        isMech = true;
    }

    @Override
    public void onModelFinish() {

    }

    @Override
    public void fixedUpdate(int tick, byte frame, boolean effected) {
        // Copies the current translation into position each tick, so onDead plays its sound and
        // particle where the block is now.
        transform.getTranslation(position);
        this.effected = effected;
    }

    @Override
    public void onDead() {
        boom();
        if (effected && drawing) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            ParticleEffekseer boomsmall = EffekUtilA.get().boomsmall;
            boomsmall.transform.setTranslation(position);
            boomsmall.play();
        }
        visible = false;
    }

    /**
     * The blasts start 2 units up at the block's x and z and head along +z, +x, -z and -x, one for
     * each axis direction.
     */
    public void boom() {
        transform.getTranslation(tmpV);
        BoomNone blast;
        blast = createAirBall(tmpV.x, 2, tmpV.z);
        blast.dir.set(0, 0, 1);
        stageGame.bullets.add(blast);
        blast = createAirBall(tmpV.x, 2, tmpV.z);
        blast.dir.set(1, 0, 0);
        stageGame.bullets.add(blast);
        blast = createAirBall(tmpV.x, 2, tmpV.z);
        blast.dir.set(0, 0, -1);
        stageGame.bullets.add(blast);
        blast = createAirBall(tmpV.x, 2, tmpV.z);
        blast.dir.set(-1, 0, 0);
        stageGame.bullets.add(blast);
    }

    /**
     * Each blast is an area hit in camp 1 that deals 35 attack, lives 6 time units and applies a
     * dizzy buff with value 100.
     */
    private BoomNone createAirBall(float x, float y, float z) {
        BoomNone blast = BoomNone.obtain();
        blast.owner = this;
        blast.setPosition(x, y, z);
        blast.camp = 1;
        blast.atk = 35;
        blast.power = 2;
        blast.aliveTime = 6;
        blast.force = 200;
        blast.aoe = true;
        blast.buffType = BuffTypeT.DIZZY;
        blast.buffValue = 100;
        return blast;
    }
}
