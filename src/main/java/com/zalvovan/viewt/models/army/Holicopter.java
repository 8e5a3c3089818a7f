/*
 * Defines a flying ranged mech with 20 hit points, no revives and a single missile skill (id -100)
 * that fires on every skillBeforeEnd. render drives the looping run animation and the periodic
 * rotor sound through the fly flag and the flycnt timer. shoot spawns an ExocetA into
 * stageGame.bullets, and when visuals are on it also plays a smoke effect. Targeting is handed to
 * autoFindEachOther.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.ExocetA;

import var3d.net.center.VGame;

public class Holicopter extends GameBlockT {

    /**
     * Set on the first alive render so the run animation and start sound are issued once, not on
     * every frame.
     */
    private boolean fly;
    /**
     * Seconds of render time accumulated since the last rotor sound.
     */
    private float flycnt;

    public Holicopter(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    @Override
    public void onModelFinish() {
        setY(1f);
    }

    public void init() {
        shadowRadius = 4;

        type = 1;
        ranged = true;
        speed = 30;
        maxhp = hp = 20;

        reviveMax = 0;
        attackRound = 2;
        scanRound = 3;
        isMech = true;
        initSkill();
    }

    private void initSkill() {
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        skillZ.cd = 30;
        skillZ.beforeCd = 1;
        skills.add(skillZ);
    }


    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            if (!fly) {
                animationController.animate("holicopter|run", -1, animaSpeed, null, 0.2f);
                VGame.game.playSound("audio/duihua.mp3", position);
                fly = true;
            }
            // loop the rotor sound every 3.6 seconds
            flycnt += delta;
            if (flycnt > 3.6f) {
                // Resetting to 0 rather than subtracting 3.6 drops the overshoot, so each gap is
                // slightly more than 3.6 seconds of delta.
                flycnt = 0;
                VGame.game.playSound("audio/holicopter.mp3", position);
            }
        }
    }


    @Override
    public void skillBeforeStart(SkillZ skillZ, int frameId) {
    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ skillZ) {
        shoot();
    }

    public void shoot() {
        ExocetA exocetA = ExocetA.obtain();
        exocetA.owner = this;
        // The missile starts at height 3 with its yaw set to the unit's yaw plus 30, passed
        // through FixedMath.norDegrees. Its travel direction is still characterDir.
        exocetA.setPositionAndYaw(position.x, 3, position.z, FixedMath.norDegrees(yaw + 30));
        exocetA.camp = camp;
        // Damage is a fixed 10 and does not use atk, whereas power and hitmax add 2 and 4 to the
        // unit's own values.
        exocetA.atk = 10;
        exocetA.aliveTime = 16;
        exocetA.speed = 100;
        exocetA.power = power + 2;
        exocetA.hitmax = hitmax + 4;
        exocetA.force = 200;

        exocetA.dir.set(characterDir);
        stageGame.bullets.add(exocetA);

        if (effected && drawing) {
            VGame.game.playSound("audio/wulin/bulletout.mp3", position);
            final ParticleEffekseer smoke = EffekUtilA.get().smoke;
            // The smoke effect from EffekUtilA is moved to height 5 above the unit before being
            // played.
            smoke.transform.setTranslation(position.x, 5, position.z);
            smoke.play();
        }
    }

    @Override
    public void skillBeforeCding(SkillZ skillZ, int frameId) {
    }

    @Override
    public void autoFind(int frameId) {
        autoFindEachOther(frameId);
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.animate("holicopter|die", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/explode/tankdistroy.mp3", position);
            final ParticleEffekseer lightningStrike = EffekUtilA.get().lightningStrike;
            lightningStrike.transform.setTranslation(position.x, 8, position.z);
            lightningStrike.play();
        } else {
            // Without visuals the death animation, sound and lightning effect are skipped and the
            // unit is just hidden.
            visible = false;
        }
    }
}
