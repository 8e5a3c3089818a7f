/*
 * Defines a heavy melee unit with 2500 hp and mass 240 whose two skills are a short charge and a
 * delayed ground slam. skillBeforeStart applies the gameplay side of a cast first: a GOD buff for
 * -100, and mass raised to 1000 for -101. Only then does it return early when the unit is not
 * drawn. skillBeforeCding spawns the hit on a set frame of the windup, and skillBeforeEnd finishes
 * -101 by moving forward and restoring mass. Hits are pooled AxeNone or PushNoneA bullets added to
 * stageGame.bullets.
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
import com.zalvovan.viewt.models.bullet.AxeNone;
import com.zalvovan.viewt.models.bullet.PushNoneA;

import var3d.net.center.VGame;

/**
 * 牛
 */
public class Niu extends GameBlockT {

    public Niu(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        this.shadowRadius = 2f;
        this.hp = 2500;
        this.maxhp = 2500;
        this.scanRound = 4;
        this.attackRound = 2;
        this.speed = 20;
        this.mass = 240;
        initSkill();
    }


    /**
     * -100 has a 20-frame windup with its hit on the 2nd frame; -101 has a 34-frame windup with
     * the slam on the 24th.
     */
    private void initSkill() {
        SkillZ s0 = SkillZ.obtain();
        s0.id = -100;
        s0.level = 1;
        s0.cd = 90;
        s0.beforeCd = 20;
        skills.add(s0);


        SkillZ s1 = SkillZ.obtain();
        s1.id = -101;
        s1.level = 1;
        s1.cd = 200;
        s1.beforeCd = 34;
        skills.add(s1);
    }

    @Override
    public void render(ModelBatch batcher, Environment modelEnvironment, float delta) {
        super.render(batcher, modelEnvironment, delta);
        if (!alive) return;
        if (angle < 0 || angle > 120) return;
        if (status != 2 && status != 4) {
            // The walk loop runs at a fixed 0.4 speed rather than animaSpeed. Status 2 stops it
            // restarting every frame.
            animationController.animate("niu|walk", -1, 0.4f, null, 0.2f);
            status = 2;
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            animationController.animate("niu|idle", 1, animaSpeed, null, 0.2f);
        }
        // Unlike the animation, status 1 is set even when the unit is not drawn.
        status = 1;
    }

    @Override
    public void onAttackEffect() {
        // Plays the hit clip without checking effected or drawing.
        animationController.animate("niu|hit", 1, animaSpeed, null, 0.2f);
    }

    @Override
    public void skillBeforeStart(SkillZ skill, int frame) {
        if (skill.id == -100) {
            // Applied before the drawing check, so the buff also takes effect for undrawn units.
            addBuff(frame, BuffTypeT.GOD, 20);
        }
        if (skill.id == -101) {
            // Mass 1000 holds through the whole slam windup. skillBeforeEnd puts it back to 240,
            // which must stay equal to the value set in init.
            mass = 1000;
        }
        if (!effected || !drawing) return;
        if (skill.id == -100) {
            // setAnimation switches clips without the 0.2 blend that animate is given elsewhere.
            animationController.setAnimation("niu|attack", 1, animaSpeed, null);
            VGame.game.playSound("audio/orc/attack.mp3", position);
        } else if (skill.id == -101) {
            animationController.setAnimation("niu|aoe", 1, animaSpeed, null);
            VGame.game.playSound("audio/orc/attack.mp3", position);
        }
    }

    @Override
    public void skillBeforeCding(SkillZ skill, int frame) {
        if (skill.id == -100) {
            // Matches exact frames: with beforeCdStartFrameId 50, the charge fires on frame 52 and
            // the slam on frame 74.
            if (frame == skill.beforeCdStartFrameId + 2) {
                shoot();
            }
        } else if (skill.id == -101) {
            if (frame == skill.beforeCdStartFrameId + 24) {
                shootOne();
            }
        }
    }

    @Override
    public void skillBeforeEnd(int frame, SkillZ skill) {
        if (skill.id == -100) {
        } else if (skill.id == -101) {
            // The lunge of 550 along the facing comes after the slam has landed.
            move(this.characterDir, 550);
            mass = 240;
        }
    }


    public void shoot() {
        AxeNone b = AxeNone.obtain();
        b.owner = this;
        // Spawns on the unit at ground height and travels along characterDir at speed 120 for
        // aliveTime 6. It damages an area and applies the slow buff.
        b.setPosition(this.position.x, 0f, this.position.z);
        b.camp = this.camp;
        b.atk = 20;
        b.speed = 120;
        b.aliveTime = 6;
        b.aoe = true;
        b.force = 50;
        b.dir.set(this.characterDir);
        b.buffType = BuffTypeT.SPEED_SLOW;
        stageGame.bullets.add(b);
    }

    public void shootOne() {
        // The target point is the translation plus characterDir scaled by 500 through FixedMath,
        // so the slam lands ahead of the unit rather than on it.
        this.transform.getTranslation(tmpV);
        tmpDir.set(this.characterDir);
        FixedMath.scl(tmpDir, 500);
        FixedMath.add(tmpV, tmpDir);
        AxeNone b = AxeNone.obtain();
        b.owner = this;
        b.setPosition(tmpV.x, 0f, tmpV.z);
        b.camp = this.camp;
        b.atk = 20;
        // aliveTime 1 with isMustAoe makes it a short-lived area blast at that point, carrying
        // DIZZY with buffValue 40.
        b.aliveTime = 1;
        b.aoe = true;
        b.isMustAoe = true;
        b.force = 60;
        b.dir.set(this.characterDir);
        b.buffType = BuffTypeT.DIZZY;
        b.buffValue = 40;
        stageGame.bullets.add(b);
        if (!effected || !drawing) return;
        ParticleEffekseer e = EffekUtilA.get().around;
        // The ring effect is drawn at the slam point, not at the unit.
        e.transform.setTranslation(tmpV.x, 0f, tmpV.z);
        e.play();
    }


    public void shootThree() {
        // Spawns two pairs of push bullets before the optional effect.
        this.createSomePushNone(2);
        if (!effected || !drawing) return;
        ParticleEffekseer effect3 = EffekUtilA.get().pushlittle;
        effect3.transform.setTranslation(position);
        FixedMath.setYaw(effect3.transform, yaw);
        effect3.play();
    }


    /**
     * 创建左右2个子弹
     */
    public void createSomePushNone(int count) {
        // count is not clamped. Each i adds a left and a right bullet 30 degrees off yaw, i table
        // steps out, so count 2 gives four bullets on two rings.
        for (int i = 1; i <= count; i++) {
            //左边
            int angle_left = FixedMath.norDegrees(this.yaw - 30);
            int dx = FixedMath.toInt(position.x) + FixedMath.COS[angle_left] * i;
            int dz = FixedMath.toInt(position.z) + FixedMath.SIN[angle_left] * i;
            float leftx = FixedMath.toFloat(dx);
            float leftz = FixedMath.toFloat(dz);
            // Height comes from position.y; direction is set to characterDir inside
            // createPushNone.
            PushNoneA left = createPushNone(leftx, position.y, leftz);
            stageGame.bullets.add(left);
            //右边
            int angle_right = FixedMath.norDegrees(this.yaw + 30);
            int dxright = FixedMath.toInt(position.x) + FixedMath.COS[angle_right] * i;
            int dzright = FixedMath.toInt(position.z) + FixedMath.SIN[angle_right] * i;
            float rightx = FixedMath.toFloat(dxright);
            float rightz = FixedMath.toFloat(dzright);
            PushNoneA right = createPushNone(rightx, position.y, rightz);
            stageGame.bullets.add(right);
        }
    }


    private PushNoneA createPushNone(float x, float y, float z) {
        PushNoneA b = PushNoneA.obtain();
        b.owner = this;
        b.setPosition(x, y, z);
        b.camp = this.camp;
        b.atk = this.atk + 5;
        b.aliveTime = 20;
        b.speed = 200;
        b.power = 40;
        b.hitmax = 20;
        b.force = 100;
        b.dir.set(this.characterDir);
        return b;
    }

    @Override
    public void onDead() {
        // When drawn, the die clip and sound play; otherwise the unit is hidden at once.
        if (effected && drawing) {
            animationController.animate("niu|die", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/orc/death.mp3", position);
        } else {
            this.visible = false;
        }
    }


}
