/*
 * Melee goblin with two timed skills, both played out through the pre-cooldown hooks. Skill -100
 * throws three slowing sparks at set frame offsets. Skill -101 grants the GOD buff, throws one
 * stunning spark and then lunges forward. Each offset is counted from skill.beforeCdStartFrameId,
 * so the timing is exact per frame rather than periodic. Buffs, sparks and movement are applied
 * whether or not the unit is drawn; only the animations and sounds depend on effected and drawing.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.SparkA;

import var3d.net.center.VGame;

/**
 * 哥布林
 */
public class Goblin extends GameBlockT {

    public Goblin(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        shadowRadius = 3;
        hp = 800;
        maxhp = 800;
        scanRound = 4;
        attackRound = 2;
        speed = 20;
        mass = 250;
        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        // Skill -100 has a cooldown of 60 with a 20-frame pre-cooldown window, wide enough for the
        // sparks at offsets 4, 6 and 8.
        skill.cd = 60;
        skill.beforeCd = 20;
        skills.add(skill);

        SkillZ skill2 = SkillZ.obtain();
        skill2.id = -101;
        skill2.level = 1;
        // Skill -101 has a cooldown of 100 with an 18-frame window; its one spark comes at offset
        // 12.
        skill2.cd = 100;
        skill2.beforeCd = 18;
        skills.add(skill2);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float uDt) {
        super.render(modelBatch, environment, uDt);
        if (alive) {
            if (angle >= 0 && angle <= 120 && status != 2 && status != 4) {
                animationController.animate("goblin|walk", -1, animaSpeed, null, 0.2f);
                status = 2;
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            animationController.animate("goblin|idle", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void onAttackEffect() {
        animationController.animate("goblin|hit", 1, animaSpeed, null, 0.2f);
    }

    @Override
    public void skillBeforeStart(SkillZ skill, int frame) {
        if (skill.id == -101) {
            // The GOD buff lasts 20 and is added outside the drawing check, so the simulation
            // stays the same whether or not anything is shown.
            addBuff(frame, BuffTypeT.GOD, 20);
        }
        if (effected && drawing) {
            if (skill.id == -100) {
                animationController.setAnimation("goblin|attack", 1, animaSpeed, null);
                VGame.game.playSound("audio/fire/chop3.mp3", position, isMy);
            } else if (skill.id == -101) {
                animationController.setAnimation("goblin|rush", 1, animaSpeed, null);
                VGame.game.playSound("audio/orc/attack.mp3", position);
            }
        }
    }

    @Override
    public void skillBeforeCding(SkillZ skill, int frame) {
        if (skill.id == -100) {
            // If the window starts at frame 200, sparks fire on frames 204, 206 and 208 and on no
            // other frame.
            if (frame == skill.beforeCdStartFrameId + 4) {
                shoot();
            } else if (frame == skill.beforeCdStartFrameId + 6) {
                shoot();
            } else if (frame == skill.beforeCdStartFrameId + 8) {
                shoot();
            }
        } else if (skill.id == -101) {
            if (frame == skill.beforeCdStartFrameId + 12) {
                shootOne();
            }
        }
    }

    @Override
    public void skillBeforeEnd(int frame, SkillZ skill) {
        if (skill.id == -101) {
            // The lunge of 700 along characterDir happens only when the rush skill's window
            // closes, after its spark has gone out.
            move(characterDir, 700);
        }
    }

    public void shoot() {
        SparkA spark = SparkA.obtain();
        spark.owner = this;
        spark.setPosition(position.x, 1, position.z);
        spark.camp = camp;
        // Damage is a flat 8, not based on atk. The spark is short-lived at 4 frames and slows
        // what it hits.
        spark.atk = 8;
        spark.speed = 180;
        spark.aliveTime = 4;
        spark.dir.set(characterDir);
        spark.buffType = BuffTypeT.SPEED_SLOW;
        stageGame.bullets.add(spark);
    }

    public void shootOne() {
        SparkA spark = SparkA.obtain();
        spark.owner = this;
        spark.setPosition(position.x, 1, position.z);
        spark.camp = camp;
        // Also a flat value: 20 damage, force 100 and power 2. It stuns for 20 and lives 6 frames
        // at speed 220.
        spark.atk = 20;
        spark.speed = 220;
        spark.force = 100;
        spark.power = 2;
        spark.aliveTime = 6;
        spark.dir.set(characterDir);
        spark.buffType = BuffTypeT.DIZZY;
        spark.buffValue = 20;
        stageGame.bullets.add(spark);

        if (effected && drawing) {
            VGame.game.playSound("audio/fire/chop.mp3", position, isMy);
        }
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.animate("goblin|die", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/orc/death.mp3", position);
        } else {
            visible = false;
        }
    }
}
