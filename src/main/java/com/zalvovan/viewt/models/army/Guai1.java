/*
 * Light melee monster with one quick skill. When the skill's short pre-cooldown window ends, it
 * fires a slowing air ball. The attack animation starts with the skill, and the ball is spawned in
 * skillBeforeEnd, so the hit comes only after the wind-up. Status 1 means idle and 2 means
 * running, and render uses these codes to start the run loop only once.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;

import var3d.net.center.VGame;

/**
 * 怪
 */
public class Guai1 extends GameBlockT {
    public Guai1(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        maxhp = 120;
        hp = 120;
        scanRound = 4;
        attackRound = 2;
        // With a mass of 40 it is lighter than the other monsters here (Guai2 has 80, Goblin 250).
        mass = 40;
        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 30;
        // A cooldown of 30 with only 4 frames of wind-up before the ball leaves.
        skill.beforeCd = 4;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float uDt) {
        super.render(modelBatch, environment, uDt);
        if (alive) {
            if (angle >= 0 && angle <= 120 && status != 2 && status != 4) {
                // The run loop starts once when angle is between 0 and 120 inclusive and status is
                // neither 2 nor 4; setting status to 2 stops it restarting.
                animationController.animate("guai|run", -1, animaSpeed, null, 0.2f);
                status = 2;
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            animationController.animate("guai|idle", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillBeforeStart(SkillZ skill, int frame) {
        if (effected && drawing) {
            animationController.animate("guai|attack", 1, animaSpeed, null, 0.2f);
        }
    }

    @Override
    public void skillBeforeEnd(int frame, SkillZ skill) {
        // This is not inside a drawing check, so the ball is spawned whether or not the monster is
        // shown.
        shoot();
    }

    public void shoot() {
        AirBallA air = AirBallA.obtain();
        air.owner = this;
        // The ball starts at the monster's own height with no offset. It deals a flat 16, lives 6
        // frames and slows by 20.
        air.setPosition(position.x, position.y, position.z);
        air.camp = camp;
        air.atk = 16;
        air.dir.set(characterDir);
        air.aliveTime = 6;
        air.buffType = BuffTypeT.SPEED_SLOW;
        air.buffValue = 20;
        stageGame.bullets.add(air);
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("guai|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/guai/die.mp3", position);
        } else {
            visible = false;
        }
    }
}
