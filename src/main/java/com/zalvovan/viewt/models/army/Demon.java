/*
 * Defines a light unit with 80 hp and lifesteal 10 whose single skill moves it forward and fires a
 * short-lived AirBallA. skillBeforeStart applies the move and starts the attack clip, and
 * skillBeforeEnd spawns the projectile, so the shot comes when the wind-up ends. Idle sets status
 * 1 so that render can start the walk loop again.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;

import var3d.net.center.VGame;

public class Demon extends GameBlockT {


    public Demon(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        scanRound = 3;
        attackRound = 2;
        maxhp = 80;
        hp = maxhp;
        lifesteal = 10;

        initSkill();
    }

    private void initSkill() {

        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 25;
        skill.beforeCd = 10;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);

        if (alive && angle >= 0 && angle <= 120) {
            if (status != 2) {
                if (status != 4) {
                    // Waiting until no action clip is running keeps the walk loop from cutting off
                    // the attack clip.
                    if (!animationController.inAction) {
                        animationController.animate("demon|cwal", -1, animaSpeed, null, 0.2f);
                        status = 2;
                    }
                }
            }
        }
    }

    @Override
    public void skillBeforeStart(SkillZ skillZ, int frame) {
        // The move comes before the effected/drawing check, so it happens even when nothing is
        // rendered.
        move(characterDir, 300);
        if (effected&&drawing) {
            animationController.animate("demon|attack", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/zombie/attack.mp3", position, isMy);
        }
    }

    @Override
    public void skillBeforeEnd(int frame, SkillZ skillZ) {
        shoot();
    }

    @Override
    public void onIdle() {
        if (effected&&drawing) {
            animationController.animate("demon|idle", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    public void shoot() {
        AirBallA a = AirBallA.obtain();
        a.owner = this;
        // The ball spawns at the current position, which already includes the step of 300 taken in
        // skillBeforeStart.
        a.setPosition(position.x, position.y, position.z);
        a.camp = camp;
        a.atk = 20;
        a.dir.set(characterDir);
        a.aliveTime = 4;
        stageGame.bullets.add(a);
    }

    @Override
    public void onDead() {
        if (effected&&drawing) {
            // setAnimation switches to the death clip directly, without the 0.2s blend the other
            // clips use.
            animationController.setAnimation("demon|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/zombie/death.mp3", position);
        } else {
            visible = false;
        }
    }
}
