/*
 * Ranged archer unit. init sets the stats and registers a single SPACE skill with cd 20 and
 * beforeCd 12. When that skill starts, the attack animation plays; when its before phase ends,
 * shoot fires. render loops the walk animation while angle stays between 0 and 120. Each shoot
 * variant spawns an ArrowA just ahead of and above the unit, but they differ in damage bonus,
 * lifetime and slow debuff.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.KeysT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.ArrowA;

import var3d.net.center.VGame;

/**
 * 箭手
 */
public class ArcherA extends GameBlockT {

    public ArcherA(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        // Runs after the GameBlockT constructor so the inherited fields and skills list already
        // exist.
        init();
    }

    public void init() {
        this.attackRound = 3;
        this.scanRound = 4;
        this.mass = 5;
        this.maxhp = 600;
        this.hp = 600;
        this.ranged = true;
        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = KeysT.SPACE;
        skill.level = 1;
        skill.cd = 20;
        skill.beforeCd = 12;
        skills.add(skill);
    }

    @Override
    public void skillBeforeStart(SkillZ skill, int clock) {
        // Only the animation depends on effected and drawing; the game state is the same either
        // way.
        if (effected) {
            if (drawing) {
                animationController.animate("ac|attack", 1, animaSpeed, null, 0.2f);
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected) {
            if (drawing) {
                animationController.animate("ac|idle", 1, animaSpeed, null, 0.2f);
            }
        }
        // Marks the unit idle so render's walk branch may start the walk loop again.
        status = 1;
    }


    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            if (angle >= 0 && angle <= 120) {
                // Status 2 is set once the walk loop starts, so the loop isn't restarted every
                // frame; status 4 is skipped as well.
                if (status == 2 || status == 4) {

                } else {
                    if (!animationController.inAction) {
                        // While backCount is positive, the walk plays in reverse through a negated
                        // speed.
                        animationController.animate("ac|walk", -1, backCount > 0 ? -animaSpeed : animaSpeed, null, 0.2f);
                        status = 2;
                    }
                }
            }
        }
    }

    @Override
    public void skillBeforeEnd(int clock, SkillZ skillZ) {
        if (skillZ.id == KeysT.SPACE) {
            shoot();
        }
    }

    public void shoot() {
        transform.getTranslation(tmpV);
        // Offsets the spawn point by the facing direction horizontally and raises it by 1.
        FixedMath.add(tmpV, characterDir.x, 1, characterDir.z);
        ArrowA arrowA = ArrowA.obtain();
        arrowA.owner = this;
        arrowA.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
        arrowA.camp = camp;
        arrowA.atk = atk + 10;
        arrowA.aliveTime = 32;
        arrowA.speed = 120;
        // Arrows from shoot carry the SPEED_SLOW buff type.
        arrowA.buffType = BuffTypeT.SPEED_SLOW;
        arrowA.dir.set(characterDir);
        stageGame.bullets.add(arrowA);

        if (effected) {
            if (drawing) {
                VGame.game.playSound("audio/fire/1.ogg", position);
            }
        }
    }

    public void shootOne() {
        transform.getTranslation(tmpV);
        FixedMath.add(tmpV, characterDir.x, 1, characterDir.z);
        ArrowA arrowA = ArrowA.obtain();
        arrowA.owner = this;
        arrowA.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
        arrowA.camp = camp;
        arrowA.atk = atk + 10;
        // shootOne keeps the slow debuff but has a shorter lifetime and sets no speed.
        arrowA.aliveTime = 12;;
        arrowA.buffType = BuffTypeT.SPEED_SLOW;
        arrowA.dir.set(characterDir);
        stageGame.bullets.add(arrowA);

        if (effected) {
            if (drawing) {
                VGame.game.playSound("audio/fire/1.ogg", position);
            }
        }
    }

    public void shootTwo() {
        transform.getTranslation(tmpV);
        FixedMath.add(tmpV, characterDir.x, 1, characterDir.z);
        ArrowA arrowA = ArrowA.obtain();
        arrowA.owner = this;
        arrowA.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
        arrowA.camp = camp;
        // shootTwo adds twice the damage bonus of shoot but carries no buff type.
        arrowA.atk = atk + 20;
        arrowA.aliveTime = 12;;
        arrowA.dir.set(characterDir);
        stageGame.bullets.add(arrowA);

        if (effected) {
            if (drawing) {
                VGame.game.playSound("audio/fire/1.ogg", position);
            }
        }
    }

    @Override
    public void onDead() {
        // When the unit isn't drawn, it is hidden at once instead of playing the death animation.
        if (effected && drawing) {
            animationController.animate("ac|die", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/death.mp3", position);
        } else {
            visible = false;
        }
    }
}
