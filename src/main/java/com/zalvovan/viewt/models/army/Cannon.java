/*
 * Defines a heavy ranged mech unit with two cannon skills, and it drives its own animations and
 * projectiles. The constructor applies the stats and registers both skills. render starts the
 * looping walk clip once, and onIdle resets status so the walk can start again. The skill
 * callbacks pick an animation when a cast starts and spawn a CannonBullet on a fixed frame of the
 * before-cooldown phase. Bullets are added to stageGame.bullets in every case, while animations
 * and sounds play only when both effected and drawing are true.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.CannonBullet;

import var3d.net.center.VGame;

public class Cannon extends GameBlockT {

    public Cannon(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        shadowRadius = 2f;
        ranged = true;
        startRound = 3;
        attackRound = 4;
        scanRound = 4;
        maxhp = 300;
        hp = maxhp;
        isMech = true;
        mass = 1000;

        initSkill();
    }

    /**
     * Registers two skills in order: -100 has cd 40 and beforeCd 20, and -101 has cd 120 and
     * beforeCd 50. These ids are the ones matched in skillBeforeStart and skillBeforeCding.
     */
    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 40;
        skill.beforeCd = 20;
        skills.add(skill);

        skill = SkillZ.obtain();
        skill.id = -101;
        skill.level = 1;
        skill.cd = 120;
        skill.beforeCd = 50;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);


        // The walk clip starts only when status is neither 2 nor 4. Setting status to 2 afterwards
        // keeps it from restarting every frame until onIdle sets status back to 1.
        if (alive && angle >= 0 && angle <= 120) {
            if (status != 2) {
                if (status != 4) {
                    float anim = 0.4f;
                    if (isAnimaLod)
                        anim = 0.8f;
                    // walking backwards plays the walk animation in reverse
                    animationController.animate("cannon|walk", -1, backCount > 0 ? -anim : anim, null, 0.2f);
                    status = 2;
                }
            }
        }
    }


    @Override
    public void onIdle() {
        if (effected&&drawing) {
            animationController.animate("cannon|idle", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillBeforeStart(SkillZ skillZ, int frame) {
        if (effected&&drawing) {
            if (skillZ.id == -100)
                animationController.animate("cannon|attack", 1, animaSpeed, null, 0.2f);
            else if (skillZ.id == -101)
                animationController.animate("cannon|longatk", 1, animaSpeed, null, 0.2f);
        }
    }

    @Override
    public void skillBeforeEnd(int frame, SkillZ skillZ) {

    }

    @Override
    public void skillBeforeCding(SkillZ skillZ, int frame) {
        // Matching one exact frame fires each shot once per cast: skill -100 fires one frame after
        // its before-cooldown phase starts, and skill -101 fires five frames after.
        if (skillZ.id == -100) {
            if (frame == skillZ.beforeCdStartFrameId + 1) {
                shoot();
            }
        } else if (skillZ.id == -101) {
            if (frame == skillZ.beforeCdStartFrameId + 5) {
                longatk();
            }
        }
    }

    public void shoot() {
        CannonBullet a = CannonBullet.obtain();
        a.owner = this;
        a.setPosition(position.x, 1, position.z);
        a.camp = camp;
        a.atk = 10;
        a.power = 2;
        a.speed = 300;
        a.aliveTime = 6;
        a.force = 300;
        a.buffType = BuffTypeT.SPEED_SLOW;
        a.buffValue = 20;
        a.dir.set(characterDir);
        stageGame.bullets.add(a);

        if (effected&&drawing) {
            VGame.game.playSound("audio/fire/5.ogg", position);
        }
    }

    /**
     * Compared with shoot, this shell spawns higher at y 2, lives 16 instead of 6 and moves at 120
     * instead of 300. It has startCheck 16, is forced to deal area damage, and applies BURNING 40
     * instead of SPEED_SLOW 20.
     */
    public void longatk() {
        CannonBullet a = CannonBullet.obtain();
        a.owner = this;
        a.setPosition(position.x, 2, position.z);
        a.camp = camp;
        a.atk = 10;
        a.speed = 120;
        a.force = 100;
        a.aliveTime = 16;
        a.startCheck = 16;
        a.aoe = true;
        a.isMustAoe = true;
        a.buffType = BuffTypeT.BURNING;
        a.buffValue = 40;
        a.dir.set(characterDir);
        stageGame.bullets.add(a);

        if (effected&&drawing) {
            VGame.game.playSound("audio/fire/5.ogg", position);
        }
    }

    @Override
    public void onDead() {

        // When the unit is not rendered, no death clip plays, so it is hidden at once instead.
        if (effected&&drawing) {
            animationController.animate("cannon|die", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/explode/tankdistroy.mp3", position);
        } else
            visible = false;
    }

}
