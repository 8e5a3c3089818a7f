/*
 * Ranged gunner unit with no skills of its own; it fires uzi rounds through shoot and reacts to
 * weapon events with animations. Its state is the inherited status code: 1 for idle, 2 for
 * walking, 6 for dizzy. render checks this code so that a looping animation is started once rather
 * than every frame. Most animation calls run only when the unit is effected and drawing. The
 * status updates and the spawned bullets happen either way.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.bullet.AmmoUziA;
import com.zalvovan.viewt.models.weapon.Weapon;

import var3d.net.center.VGame;

public class Girl extends GameBlockT {

    public Girl(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    public void init() {
        maxhp = 400;
        hp = 400;
        attackRound = 3;
        ranged = true;
        speed = 36;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float uDt) {
        super.render(modelBatch, environment, uDt);
        if (alive) {
            if (buffs[BuffTypeT.DIZZY] > 0) {
                // Checking status 6 first stops the dizzy loop from restarting on every rendered
                // frame.
                if (status != 6) {
                    animationController.animate("a|dizzy", -1, animaSpeed, null, 0.2f);
                    status = 6;
                }
            } else if (angle >= 0 && angle <= 120 && status != 2 && status != 4) {
                if (!animationController.inAction) {
                    // A slowed unit loops the hurt clip instead of walking.
                    if (buffs[BuffTypeT.SPEED_SLOW] > 0) {
                        animationController.animate("a|hurt", -1, animaSpeed, null, 0.2f);
                    } else {
                        // While backCount is above zero, the walk plays at -1.5 so it runs in
                        // reverse; otherwise it plays at 1.5.
                        animationController.animate("a|walk", -1, backCount > 0 ? -1.5f : 1.5f, null, 0.2f);
                    }
                    status = 2;
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            animationController.animate("a|idle", 1, animaSpeed, null, 0.2f);
        }
        // Status is set even when nothing is drawn, so render's later checks see the same state in
        // both cases.
        status = 1;
    }

    @Override
    public void weaponStart(Weapon weapon) {
        if (effected && drawing) {
            animationController.animate("a|attack", 1, animaSpeed, null, 0.2f);
        }
    }

    @Override
    public void weaponChangeMagazine(Weapon weapon) {
        if (effected && drawing) {
            animationController.animate("a|change", 1, animaSpeed, null, 0.2f);
        }
    }

    @Override
    public void onAttackEffect() {
        // Unlike the other hooks, this one plays the animation and sound without checking effected
        // or drawing.
        animationController.animate("a|hit", 1, animaSpeed, null, 0.2f);
        VGame.game.playSound("audio/wulin/girlhurt.wav", position, false);
    }

    /**
     * The frame parameter is not read. The round starts at height 1.6, deals atk + 8, lives for 26
     * frames and travels at speed 120.
     */
    public void shoot(int frame) {
        AmmoUziA ammo = AmmoUziA.obtain();
        ammo.owner = this;
        ammo.setPositionAndYaw(position.x, 1.6f, position.z, yaw);
        ammo.camp = camp;
        ammo.atk = atk + 8;
        ammo.aliveTime = 26;
        ammo.force = 40;
        ammo.speed = 120;
        ammo.power = power;
        ammo.hitmax = hitmax;
        ammo.dir.set(characterDir);
        stageGame.bullets.add(ammo);
        if (effected && drawing) {
            ParticleEffekseer eff = EffekUtilA.get().hit_effx;
            // The flash sits one direction step ahead of the unit and 3.2 units up.
            tmpV.set(position).add(characterDir.x, 3.2f, characterDir.z);
            eff.transform.setTranslation(tmpV);
            eff.play();
        }
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("a|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/womandeath.mp3", position, isMy);
        } else {
            visible = false;
        }
    }
}
