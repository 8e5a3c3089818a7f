/*
 * Defines a melee unit with 600 hp and two skills, and spawns its projectiles as pooled bullets
 * appended to stageGame.bullets. The skill hooks receive the skill and a count. Skill -100 grants
 * a GOD buff when it starts and fires one stunning spark one count after its before-cd start
 * frame. Skill -101 fires a fan of three air balls three counts after that frame. render keeps a
 * looping walk animation going while the unit moves, and onIdle and onDead swap in the matching
 * clips.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;
import com.zalvovan.viewt.models.bullet.SparkA;

import var3d.net.center.VGame;

public class Tall extends GameBlockT {
    public Tall(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        shadowRadius = 2f;
        hp = maxhp = 600;
        scanRound = 4;
        attackRound = 2;
        speed = 20;
        mass = 180;
        initSkill();
    }

    /**
     * Skill -100 gets cd 60 and -101 gets cd 160, and both use beforeCd 16. Each SkillZ comes from
     * SkillZ.obtain() and is appended to skills in this order.
     */
    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 60;
        skill.beforeCd = 16;
        skills.add(skill);
        skill = SkillZ.obtain();
        skill.id = -101;
        skill.level = 1;
        skill.cd = 160;
        skill.beforeCd = 16;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
        super.render(modelBatch, environment, deltaTime);
        // status 2 = walking, 4 = casting a skill
        if (alive && angle >= 0 && angle <= 120 && status != 2 && status != 4) {
            // The walk clip loops forever (-1) at speed 0.8 when isAnimaLod is set, else 0.4, and
            // blends in over 0.2.
            float tmAnimaSpeed = isAnimaLod ? 0.8f : 0.4f;
            animationController.animate("tall|walk", -1, tmAnimaSpeed, null, 0.2f);
            // Recording status 2 makes the check above fail on later frames, so the walk clip is
            // not restarted every frame.
            status = 2;
        }
    }

    @Override
    public void onIdle() {
        // The clip plays only when the unit is effected and drawing, but status is set to 1 either
        // way, so the state stays consistent for units that are not drawn.
        if (effected && drawing)
            animationController.animate("tall|idle", 1, animaSpeed, null, 0.2f);
        status = 1;
    }

    public void skillBeforeStart(SkillZ skillZ, int count) {
        // The GOD buff with value 20 is added before the drawing check, so it applies whether or
        // not the unit is rendered.
        if (skillZ.id == -100) {
            addBuff(count, BuffTypeT.GOD, 20);
        }
        if (effected && drawing) {
            if (skillZ.id == -100) {
                animationController.animate("tall|attack", 1, animaSpeed, null, 0.2f);
                VGame.game.playSound("audio/fire/chop.mp3", position, isMy);
            } else if (skillZ.id == -101) {
                animationController.animate("tall|aoe", 1, animaSpeed, null, 0.2f);
                VGame.game.playSound("audio/fire/chop.mp3", position, isMy);
            }
        }
    }

    public void skillBeforeCding(SkillZ skillZ, int count) {
        if (skillZ.id == -100) {
            // Shots are tied to an offset from beforeCdStartFrameId. If that id is 50, the spark
            // fires at count 51, and for skill -101 the air balls fire at count 53.
            if (count == skillZ.beforeCdStartFrameId + 1)
                shoot();
        } else if (skillZ.id == -101) {
            if (count == skillZ.beforeCdStartFrameId + 3)
                shootOne();
        }
    }

    public void skillBeforeEnd(int count, SkillZ skillZ) {
    }

    public void shoot() {
        SparkA bullet = SparkA.obtain();
        bullet.owner = this;
        // The spark starts at the unit's x and z, at height 1. It carries a DIZZY debuff of value
        // 20 and flies along characterDir.
        bullet.setPosition(position.x, 1, position.z);
        bullet.camp = camp;
        bullet.atk = 30;
        bullet.speed = 80;
        bullet.aliveTime = 8;
        bullet.dir.set(characterDir);
        bullet.buffType = BuffTypeT.DIZZY;
        bullet.buffValue = 20;
        stageGame.bullets.add(bullet);
    }

    public void shootOne() {
        // The centre air ball starts at the unit's own height and flies straight along
        // characterDir. batchCreateAirBall(1) then adds one ball on each side.
        AirBallA a = createTwoAriBall(position.x, position.y, position.z);
        a.dir.set(characterDir);
        stageGame.bullets.add(a);
        batchCreateAirBall(1);
    }

    public void batchCreateAirBall(int count) {
        for (int i = 1; i <= count; i++) {
            // Each pass i spreads a pair of balls at plus and minus i*6. With count 2, the angles
            // are ±6 and ±12, giving four balls 4 units above the unit.
            int anger = i * 6;
            AirBallA a = createTwoAriBall(position.x, position.y + 4f, position.z);
            FixedMath.changeDir(a, yaw, anger);
            // The direction is copied out of FixedMath.tmpDir right after each changeDir call,
            // before the next call overwrites it.
            a.dir.set(FixedMath.tmpDir);
            stageGame.bullets.add(a);
            a = createTwoAriBall(position.x, position.y + 4f, position.z);
            FixedMath.changeDir(a, yaw, -anger);
            a.dir.set(FixedMath.tmpDir);
            stageGame.bullets.add(a);
        }
    }

    /**
     * Sets the stats shared by every air ball: atk 20, aliveTime 4, speed 160 and force 100.
     * Callers set the direction.
     */
    private AirBallA createTwoAriBall(float x, float y, float z) {
        AirBallA a = AirBallA.obtain();
        a.owner = this;
        a.setPosition(x, y, z);
        a.camp = camp;
        a.atk = 20;
        a.aliveTime = 4;
        a.speed = 160;
        a.force = 100;
        return a;
    }

    public void onDead() {
        // A unit that is not drawn skips the death clip and sound and is simply hidden.
        if (effected && drawing) {
            animationController.animate("tall|die", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/orc/death.mp3", position);
        } else
            visible = false;
    }
}
