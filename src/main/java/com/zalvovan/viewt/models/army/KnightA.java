/*
 * Defines a sturdy melee unit with 800 hit points, a strike (id -100) and a defensive skill (id
 * -101). The strike's SparkA is spawned in skillBeforeEnd. The defensive skill does its work in
 * skillBeforeStart, granting a GOD buff for 60 whether or not visuals are on. Animations and
 * sounds are gated on effected and drawing, as in the other units.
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

public class KnightA extends GameBlockT {

    public KnightA(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        maxhp = hp = 800;
        scanRound = 4;
        attackRound = 2;
        speed = 40;
        mass = 40;
        initSkill();
    }

    private void initSkill() {
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        skillZ.cd = 20;
        // The strike uses cd 20 and beforeCd 10, and the defend skill below uses 200 and 50, so it
        // comes rarely and holds its wind-up long.
        skillZ.beforeCd = 10;
        skills.add(skillZ);

        skillZ = SkillZ.obtain();
        skillZ.id = -101;
        skillZ.level = 1;
        skillZ.cd = 200;
        skillZ.beforeCd = 50;
        skills.add(skillZ);
    }


    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    animationController.animate("knight|walk", -1, animaSpeed, null, 0.2f);
                    status = 2;
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            // The idle state reuses the walk clip, played once rather than looped.
            animationController.animate("knight|walk", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillBeforeStart(SkillZ skillZ, int frameId) {
        if (skillZ.id == -101) {
            // Called before the visuals check so the buff is granted even for undrawn units.
            shootOne(frameId);
        }
        if (effected && drawing) {
            if (skillZ.id == -100) {
                animationController.animate("knight|attack", 1, animaSpeed, null, 0.2f);
            } else if (skillZ.id == -101) {
                animationController.animate("knight|defend", 1, animaSpeed, null, 0.2f);
                VGame.game.playSound("audio/wulin/swoosh.mp3", position);
            }
        }
    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ skillZ) {
        if (skillZ.id == -100) {
            shoot();
        }
    }

    public void shoot() {
        SparkA sparkA = SparkA.obtain();
        sparkA.owner = this;
        // Spawned at the unit's own position, including its y, with damage 22 above atk and an
        // aliveTime of 4.
        sparkA.setPosition(position.x, position.y, position.z);
        sparkA.camp = camp;
        sparkA.atk = atk + 22;
        sparkA.dir.set(characterDir);
        sparkA.aliveTime = 4;
        stageGame.bullets.add(sparkA);
    }


    public void shootOne(int frameId) {
        // Fires nothing and only adds the GOD buff on the given frame.
        addBuff(frameId, BuffTypeT.GOD, 60);
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("knight|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/death.mp3", position);
        } else {
            // Without visuals the unit is hidden instead of playing its death clip.
            visible = false;
        }
    }
}
