/*
 * Defines a flying ranged unit of type 1 with 300 hp and no revives, whose single skill sends a
 * downward PushFire. Casting grants a GOD buff and plays an attack sound, and the fire spawns when
 * the wind-up ends, 200 units ahead of the dragon and 6 up. render loops the fly clip while the
 * dragon is alive and plays the flight sound on its first live frame. On death the dragon is
 * hidden if it is not being rendered.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.PushFire;

import var3d.net.center.VGame;

public class DragonA extends GameBlockT {

    /**
     * Set on the first live render and never cleared in this class; unlike the other sounds, the
     * flight sound skips the effected/drawing check.
     */
    private boolean fly;

    public DragonA(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    public void init() {
        shadowRadius = 5;
        hp = 300;
        maxhp = 300;
        type = 1;
        ranged = true;
        speed = 20;
        attackRound = 3;
        scanRound = 4;
        mass = 100;
        reviveMax = 0;

        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 40;
        skill.beforeCd = 10;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {

            if (angle >= 0 && angle <= 120) {
                if (status != 2) {
                    if (status != 4) {
                        // The speed is 0.2, or 0.4 with isAnimaLod, and it is negated when
                        // backCount > 0 so the clip plays in reverse.
                        float anim = 0.2f;
                        if (isAnimaLod)
                            anim = 0.4f;
                        animationController.animate("dragon|fly", -1, backCount > 0 ? -anim : anim, null, 0.2f);
                        status = 2;
                    }
                }
            }

            // the flying sound is played only once
            if (!fly) {
                VGame.game.playSound("audio/dragon/dragonfly.mp3", position);
                fly = true;
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected&&drawing) {
            // Idle reuses the fly clip but plays it once instead of looping.
            animationController.animate("dragon|fly", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillBeforeStart(SkillZ skillZ, int frame) {
        if (skillZ.id == -100) {
            addBuff(frame, BuffTypeT.GOD, 20);
        }
        if (effected&&drawing) {
            VGame.game.playSound("audio/dragon/dragonatk.mp3", position);
        }
    }

    @Override
    public void skillBeforeEnd(int frame, SkillZ skillZ) {

        if (skillZ.id == -100) {
            shoot();
        }
    }


    public void shoot() {
        // spawn point in front of the dragon
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 200);
        FixedMath.add(tmpV, tmpDir);

        PushFire a = PushFire.obtain();
        a.owner = this;
        a.setPosition(tmpV.x, 6, tmpV.z);
        a.camp = camp;
        a.atk = 16;
        a.aliveTime = 16;
        a.speed = 100;
        a.power = 4;
        a.force = 100;
        a.hitmax = 4;
        a.buffType = BuffTypeT.BURNING;
        // aim downward towards the ground
        tmpDir.set(characterDir);
        // The direction is not normalised here: characterDir (1,0,0) becomes (1,-0.5,0).
        FixedMath.add(tmpDir, 0, -0.5f, 0);
        a.dir.set(tmpDir);
        stageGame.bullets.add(a);

        if (effected&&drawing) {
            ParticleEffekseer magicFire2 = EffekUtilA.get().magicFire2;
            magicFire2.transform.setTranslation(tmpV.x, 6, tmpV.z);
            // The particle's yaw is the unit's yaw minus 30, passed through norDegrees.
            FixedMath.setYaw(magicFire2.transform, norDegrees(yaw - 30));
            magicFire2.play();
        }

    }

    @Override
    public void onDead() {
        dead();
    }

    public void dead() {

        if (effected&&drawing) {
            // The death clip uses a fixed speed of 0.4 instead of animaSpeed.
            animationController.animate("dragon|die", 1, 0.4f, null, 0.2f);
        } else
            visible = false;
    }
}
