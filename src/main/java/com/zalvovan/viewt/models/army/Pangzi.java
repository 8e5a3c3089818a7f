/*
 * Defines a short-range melee unit with 200 hp that overrides scanx with its own target choice.
 * scanx acts on every fifth frame outside windups. It prefers skill -101 when findAround reports a
 * unit within radius 2. Otherwise it acts on a target within attackRound using whatever skill
 * canUseSkill returns, and falls back to moving toward a known target or searching. Skill -100
 * fires a forward air ball; -101 fires a weaker, shorter-lived one and calls AoeUtilT with
 * SPEED_UP.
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
import com.zalvovan.viewt.models.bullet.AirBallA;
import com.zalvovan.viewt.utils.AoeUtilT;
import com.zalvovan.viewt.utils.AoiCheckT;

import var3d.net.center.VGame;

/**
 * 胖子
 */
public class Pangzi extends GameBlockT {

    public Pangzi(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        this.maxhp = 200;
        this.hp = 200;
        this.scanRound = 2;
        this.attackRound = 1;
        this.mass = 60;
        initSkill();
    }

    private void initSkill() {
        SkillZ s0 = SkillZ.obtain();
        s0.id = -100;
        s0.level = 1;
        s0.cd = 30;
        s0.beforeCd = 8;
        skills.add(s0);

        SkillZ s1 = SkillZ.obtain();
        s1.id = -101;
        s1.level = 1;
        s1.cd = 200;
        s1.beforeCd = 18;
        skills.add(s1);
    }

    @Override
    public void render(ModelBatch batcher, Environment modelEnvironment, float delta) {
        super.render(batcher, modelEnvironment, delta);
        if (!alive) return;
        if (angle < 0 || angle > 120) return;
        if (status != 2 && status != 4) {
            animationController.animate("pangzi|walk", -1, animaSpeed, null, 0.2f);
            status = 2;
        }
    }

    @Override
    public void onAttackEffect() {
        animationController.animate("pangzi|hit", 1, animaSpeed, null, 0.2f);
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            animationController.animate("pangzi|idle", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void scanx(int frame) {
        // Hero units and dizzy units make no automatic choice here.
        if (isHero) return;
        if (buffs[BuffTypeT.DIZZY] > 0) return;
        // Throttled: frame 15 scans, while frames 11 to 14 return at once.
        if (frame % 5 != 0) return;
        // No new decision is made while a skill windup is running.
        if (this.isBeforeSkillCding(frame)) return;
        GameBlockT g = AoiCheckT.findAround(this, this.i, j, 1, 2, false);
        // The close check uses radius 2 with flag false. A hit there queues -101 through key, even
        // before the attack-range check.
        if (g != null && canUseSkill(frame, -101)) {
            key = -101;
            return;
        }
        // hitwall drops by one per scan while it is 2 or more. From 3 it takes two scans (3 to 2,
        // then 2 to 1) before the attack scan runs again, and during those scans the unit goes
        // straight to moving.
        if (hitwall < 2) {
            g = AoiCheckT.findAround(this, this.i, j, 1, attackRound, true);
            if (g != null) {
                int s = canUseSkill(frame);
                int dx = FixedMath.toInt(g.getX()) - FixedMath.toInt(getX());
                // dx and dz are the integer fixed-point offsets from this unit to the target.
                int dz = FixedMath.toInt(g.getZ()) - FixedMath.toInt(getZ());
                // 127 means no skill is ready
                if (s != 127) {
                    onAction(dx, dz, s);
                }
                // Returns even when no skill is ready, so a unit with a target in range waits
                // rather than walking.
                return;
            }
            // No target in range, so key is reset to 127, the value for no ready skill.
            key = 127;
        } else
            hitwall--;

        // While sped up, the scan stops before steering, so no movement decision is made here.
        if (buffs[BuffTypeT.SPEED_UP] > 0) return;

        if (hasTarget()) {
            moveto();
            return;
        }
        autoFind(frame);
    }

    @Override
    public void skillBeforeStart(SkillZ skill, int frame) {
        if (!effected || !drawing) return;
        if (skill.id == -100) {
            animationController.animate("pangzi|attack", 1, animaSpeed, null, 0.2f);
        } else if (skill.id == -101) {
            animationController.animate("pangzi|power", 1, animaSpeed, null, 0.2f);
        }
    }

    @Override
    public void skillBeforeEnd(int frame, SkillZ skill) {
        if (skill.id == -100) {
            // Both attacks land at the end of the windup: after 8 frames for -100 and 18 for -101.
            shoot();
        } else if (skill.id == -101) {
            shootOne(frame);
        }
    }

    public void shoot() {
        AirBallA b = AirBallA.obtain();
        b.owner = this;
        // A forward air ball at height 2 with damage this.atk + 20, aliveTime 12 and force 20.
        b.setPosition(this.position.x, 2f, this.position.z);
        b.camp = this.camp;
        b.atk = this.atk + 20;
        b.aliveTime = 12;
        b.force = 20;
        b.dir.set(this.characterDir);
        stageGame.bullets.add(b);
    }

    public void shootOne(int frame) {
        AirBallA b = AirBallA.obtain();
        b.owner = this;
        // Lower (height 1), weaker (atk + 5) and shorter-lived (6) than shoot's ball, but with
        // force 100.
        b.setPosition(this.position.x, 1f, this.position.z);
        b.camp = this.camp;
        b.atk = this.atk + 5;
        b.aliveTime = 6;
        b.force = 100;
        b.dir.set(this.characterDir);
        stageGame.bullets.add(b);
        //aoe
        AoeUtilT.aoeDo(frame, this, AoeUtilT.SPEED_UP, 20);
        // The area SPEED_UP call comes before this check, so it also runs for undrawn units.
        if (!effected || !drawing) return;
        VGame.game.playSound("audio/guai/fire.mp3", position);
        ParticleEffekseer e = EffekUtilA.get().around;
        e.transform.setTranslation(position);
        e.play();
    }


    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("pangzi|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/guai/death.wav", position);
        } else {
            // Undrawn units are hidden at once instead of playing the die clip.
            this.visible = false;
        }
    }

}
