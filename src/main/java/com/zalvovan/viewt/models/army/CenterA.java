/*
 * Defines a mech unit with 400 hp and no revives that adds no skills of its own. After it dies,
 * render tips it over step by step, and onDead plays an explosion sound with two particle effects.
 * focus places the camera behind and above it.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;

import var3d.net.center.VGame;

//中心
public class CenterA extends GameBlockT {
    /**
     * Roll step applied after death. It advances every 0.1s and is applied only while below 30, so
     * the last roll set is 29.
     */
    private int fall;
    /**
     * Seconds accumulated since the last roll step.
     */
    private float scnt;

    public CenterA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        init();
    }

    public void init() {
        maxhp = 400;
        hp = 400;
        mass = 1000;
        reviveMax = 0;

        isMech = true;
    }


    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        // once destroyed, tilt over a little more every 0.1s
        if (!alive) {
            scnt += delta;
            if (scnt > 0.1) {
                scnt = 0;
                fall++;
                if (fall < 30) {
                    FixedMath.setRoll(transform, fall);
                }
            }
        }
    }

    @Override
    public void fixedUpdate(int frame, byte actionType, boolean effected) {
        // Only stores the effected flag, which onDead checks before playing effects; this override
        // does no other per-frame work.
        this.effected = effected;
    }

    @Override
    public void drawProgress(ShapeRenderer sr, float value, float max) {
        if (hp < maxhp) {
            sr.setColor(Color.GREEN);
            // The fill is clamped below at 0 but not above: value 5 and max 10 give rate 0.5 and a
            // width of 8.
            float rate = value / max;
            if (rate < 0) rate = 0;
            // The bar sits 6 left of and 80 above the screen point v3, with a full width of 16 and
            // a height of 2.
            sr.rect(v3.x - 6, v3.y + 80, 16 * rate, 2);
        }


    }

    @Override
    public void onDead() {
        if (effected&&drawing) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            ParticleEffekseer lightningStrike = EffekUtilA.get().lightningStrike;
            lightningStrike.transform.setTranslation(position);
            lightningStrike.play();

            ParticleEffekseer smokeup = EffekUtilA.get().smokeup;
            smokeup.transform.setTranslation(position);
            smokeup.play();
        }
    }

    @Override
    public void focus(PerspectiveCamera camera) {
        camera.fieldOfView = 67;
        // The camera goes 6 units behind along characterDir and 4 up. At position (0,0,0) facing
        // (1,0,0), it lands at (-6,4,0).
        camera.position.set(position).add(tmpV.set(characterDir).scl(-6)).add(0, 4, 0);
        // Only the horizontal heading follows characterDir; the camera keeps its current vertical
        // tilt.
        camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
        camera.update();
    }
}
