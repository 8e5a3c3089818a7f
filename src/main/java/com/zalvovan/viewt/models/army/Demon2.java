/*
 * Defines a 400 hp unit whose single skill does all its work when the cast starts. The cast grants
 * the unit GOD for 10, fires an AirBallA and then moves the unit forward, so skillBeforeEnd has
 * nothing to do. onAttackEffect plays a hit clip. Walking follows the same status handshake as the
 * idle callback: render sets 2 once the loop starts, and onIdle sets 1.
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

public class Demon2 extends GameBlockT {


    public Demon2(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        scanRound = 2;
        attackRound = 2;
        maxhp = 400;
        hp = maxhp;
        mass = 100;

        initSkill();
    }

    private void initSkill() {

        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 40;
        skill.beforeCd = 16;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);

        if (alive && angle >= 0 && angle <= 120) {
            if (status != 2) {
                if (status != 4) {
                    if (!animationController.inAction) {
                        animationController.animate("demon2|walk", -1, animaSpeed, null, 0.2f);
                        status = 2;
                    }
                }
            }
        }
    }

    @Override
    public void skillBeforeStart(SkillZ skillZ, int frame) {

        // GOD is added before the projectile and the move, with a value of 10 at this frame.
        addBuff(frame, BuffTypeT.GOD, 10);

        shoot();
        if (effected&&drawing) {
            animationController.animate("demon2|run", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/wulin/manatk2.mp3", position);
        }


    }

    @Override
    public void skillBeforeEnd(int frame, SkillZ skillZ) {


    }

    @Override
    public void onIdle() {
        if (effected&&drawing) {
            animationController.animate("demon2|idle", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void onAttackEffect() {
        // Plays the hit clip on every call, without the effected/drawing check that the other
        // clips use.
        animationController.animate("demon2|hit", 1, animaSpeed, null, 0.2f);
    }

    public void shoot() {
        AirBallA a = AirBallA.obtain();
        a.owner = this;
        a.setPosition(position.x, position.y, position.z);
        a.camp = camp;
        // Damage scales with the unit's own atk: with atk 0 the ball deals 26, and with atk 10 it
        // deals 36.
        a.atk = atk + 26;
        a.hitmax = 4;
        a.force = 320;
        a.speed = 120;
        a.aliveTime = 10;
        a.buffType = BuffTypeT.SPEED_SLOW;
        a.buffValue = 20;
        a.dir.set(characterDir);
        stageGame.bullets.add(a);
        // The move comes after the bullet is queued, so the ball starts from the position before
        // the step of 300.
        move(characterDir, 300);
    }

    @Override
    public void onDead() {
        if (effected&&drawing) {
            // setAnimation switches to the death clip directly, without a blend time.
            animationController.setAnimation("demon2|die", 1, animaSpeed, null);

            VGame.game.playSound("audio/orc/death.mp3", position);
        } else {
            visible = false;
        }
    }
}
