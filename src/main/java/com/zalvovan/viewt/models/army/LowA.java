/*
 * Defines a fast, fragile melee unit with 32 hit points, speed 50 and one strike skill. Its walk,
 * idle, attack, damage and death clips all come from the sm set. Every skillBeforeEnd spawns a
 * SparkA at the unit's position.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.SparkA;

import var3d.net.center.VGame;

public class LowA extends GameBlockT {

    public LowA(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        scanRound = 3;
        attackRound = 1;
        maxhp = hp = 32;
        speed = 50;
        initSkill();
    }


    private void initSkill() {
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        skillZ.cd = 20;
        // With cd 20 and beforeCd 10, the strike lands after 10 of every 20 cooldown units.
        skillZ.beforeCd = 10;
        skills.add(skillZ);
    }


    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    animationController.animate("sm|walk", -1, animaSpeed, null, 0.2f);
                    status = 2;
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            animationController.animate("sm|idle", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void onAttackEffect() {
        // Unlike the other clips, this damage reaction is not gated on effected and drawing, so it
        // is requested for undrawn units too.
        animationController.animate("sm|damage", 1, animaSpeed, null, 0.2f);
    }

    @Override
    public void skillBeforeStart(SkillZ skillZ, int frameId) {
        if (effected && drawing) {
            animationController.animate("sm|attack", 1, animaSpeed, null, 0.2f);
        }
    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ skillZ) {
        // No id check is done because only skill -100 is registered.
        shoot();
    }

    public void shoot() {
        SparkA sparkA = SparkA.obtain();
        sparkA.owner = this;
        sparkA.setPosition(position.x, position.y, position.z);
        sparkA.camp = camp;
        // Damage is atk plus 8. For example, an atk of 10 gives 18.
        sparkA.atk = atk + 8;
        sparkA.dir.set(characterDir);
        sparkA.aliveTime = 4;
        stageGame.bullets.add(sparkA);
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("sm|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/low/death.mp3", position);
        } else {
            // Without visuals the unit is hidden instead of animating its death.
            visible = false;
        }
    }

}
