/*
 * Defines a heavy ranged mech with 2000 hp and five skills, -100 to -104, each with beforeCd 1.
 * render runs a looping walk animation and a repeating engine sound while the tank moves, and
 * onMoveForward drops blasts behind it while SPEED_UP is active. Skills -101 to -104 grant a GOD
 * buff when they start. When the before-cd phase ends, each skill fires its own attack: a shell, a
 * slowing laser, a burning fire line plus a spawned block, a stunning bomb, or a burning fire
 * ball. The laser, fire and fire-ball helpers reuse the tmpV and tmpDir scratch vectors to place
 * their shots ahead of the tank.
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
import com.zalvovan.viewt.models.bullet.AirBallNone;
import com.zalvovan.viewt.models.bullet.BomerA;
import com.zalvovan.viewt.models.bullet.Bullet;
import com.zalvovan.viewt.models.bullet.FireA;
import com.zalvovan.viewt.models.bullet.FireBallA;
import com.zalvovan.viewt.models.bullet.LaserA;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

import var3d.net.center.VGame;

public class Tank2 extends GameBlockT {
    /**
     * Countdown for the movement sound, starting at 5. render lowers it by deltaTime while walking
     * and resets it to 5 once it drops below zero.
     */
    private float dcount = 5f;

    public Tank2(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        shadowRadius = 3f;
        scanRound = 4;
        attackRound = 4;
        ranged = true;
        maxhp = hp = 2000;
        speed = 26;
        mass = 200;
        isMech = true;
        initSkill();
    }

    /**
     * Skills are added in id order, so skills.get(0) is -100. The levels of the other four are
     * assigned after they are added.
     */
    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 40;
        skill.beforeCd = 1;
        skills.add(skill);
        SkillZ skill1 = SkillZ.obtain();
        skill1.id = -101;
        skill1.cd = 220;
        skill1.beforeCd = 1;
        skills.add(skill1);
        SkillZ skill2 = SkillZ.obtain();
        skill2.id = -102;
        skill2.cd = 360;
        skill2.beforeCd = 1;
        skills.add(skill2);
        SkillZ skill3 = SkillZ.obtain();
        skill3.id = -103;
        skill3.cd = 800;
        skill3.beforeCd = 1;
        skills.add(skill3);
        SkillZ skill4 = SkillZ.obtain();
        skill4.id = -104;
        skill4.cd = 1100;
        skill4.beforeCd = 1;
        skills.add(skill4);

        skill1.level = 1;
        skill2.level = 1;
        skill3.level = 1;
        skill4.level = 1;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
        super.render(modelBatch, environment, deltaTime);
        if (alive && angle >= 0 && angle <= 120) {
            // status 2 = walking, 4 = casting a skill
            if (status != 2 && status != 4 && !animationController.inAction) {
                animationController.animate("tank2|walk", -1, animaSpeed, null, 0.2f);
                status = 2;
            }
            // The sound plays only on frames where dcount is exactly 5: the first walking frame
            // and the frame after each reset. At a deltaTime of 0.02 the countdown goes below zero
            // after about 250 frames, then the cycle repeats. When the tank stops walking, dcount
            // keeps its value.
            if (dcount == 5)
                VGame.game.playSound("audio/tankmove.mp3", position);
            dcount -= deltaTime;
            if (dcount < 0) {
                dcount = 5;
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing)
            animationController.animate("tank2|idle", 1, animaSpeed, null, 0.2f);
        status = 1;
    }

    public void onMoveForward(int count) {
        // while buff 4 is active, every other step leaves a blast behind
        if (buffs[BuffTypeT.SPEED_UP] > 0) {
            // Only even step counts (0, 2, 4...) spawn a blast, so blasts come at half the step
            // rate.
            if ((count & 1) == 0) {
                AirBallNone a = AirBallNone.obtain();
                a.owner = this;
                a.setPositionAndYaw(position.x, 1f, position.z, yaw);
                a.camp = camp;
                // The blast's damage scales with the tank's atk plus 10. Its force of 400 and
                // aliveTime of 2 make it a short, heavy knockback at height 1.
                a.atk = atk + 10;
                a.aliveTime = 2;
                a.force = 400;
                a.aoe = true;
                a.dir.set(characterDir);
                stageGame.bullets.add(a);
                if (effected && drawing) {
                    ParticleEffekseer effek = EffekUtilA.get().missileBoost;
                    effek.transform.setTranslation(position);
                    effek.play();
                }
            }
        }
    }

    private void createTractor() {
        // Looks up the area for the tank's i and j. If that area is full, nothing is spawned.
        // Otherwise stageGame.creatBlock0 places a block for this camp, passing -18, at the tank's
        // x and z.
        AreaT gbAreaT = AoiCheckT.getArea(i, j);
        if (gbAreaT.isFull()) {
            return;
        }
        stageGame.creatBlock0(i, j, camp, -18, gbAreaT, position.x, position.z);
    }

    public void onSkillCdReduce() {
        // skills.get(0) is skill -100 because initSkill adds it first. Each call cuts its cd by 4,
        // so 40 becomes 36, then 32, and so on.
        skills.get(0).cd -= 4;
    }

    public void skillBeforeStart(SkillZ skillZ, int count) {
        // Skills -101 to -104 get the GOD buff through the two-argument addBuff, before the
        // drawing check, so undrawn tanks receive it too. Skill -100 gets no buff.
        if (skillZ.id >= -104 && skillZ.id <= -101)
            addBuff(count, BuffTypeT.GOD);
        if (effected && drawing) {
            // The shoot clip covers all five skills, including -100.
            if (skillZ.id >= -104 && skillZ.id <= -100)
                animationController.animate("tank2|shoot", 1, animaSpeed, null, 0.2f);
        }
    }

    public void skillBeforeEnd(int count, SkillZ skillZ) {
        if (skillZ.id == -100) {
            shoot();
        } else if (skillZ.id == -101) {
            shootOne();
        } else if (skillZ.id == -102) {
            shootTwo();
            // Skill -102 fires the fire line first and then tries to spawn the block. The block is
            // skipped when the area is full.
            createTractor();
        } else if (skillZ.id == -103) {
            shootThree();
        } else if (skillZ.id == -104) {
            shootFour(count);
        }
    }

    public void shoot() {
        Bullet bullet = Bullet.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(position.x, 2.2f, position.z, yaw);
        bullet.camp = camp;
        // The shell's damage is the tank's atk plus 15. It inherits the tank's power and explodes
        // as area damage (aoe).
        bullet.atk = atk + 15;
        bullet.aliveTime = 8;
        bullet.force = 200;
        bullet.power = power;
        bullet.speed = 200;
        bullet.aoe = true;
        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);
        if (effected && drawing) {
            VGame.game.playSound("audio/fire/5.ogg", bullet.position);
        }
    }

    public void shootOne() {
        // tmpV starts at the tank's translation and is moved by characterDir scaled by 340, so the
        // laser spawns that far ahead along the facing. The other helpers overwrite these scratch
        // vectors.
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 340);
        FixedMath.add(tmpV, tmpDir);
        LaserA laserA = LaserA.obtain();
        laserA.owner = this;
        laserA.setPosition(tmpV.x, 2.2f, tmpV.z);
        laserA.camp = camp;
        laserA.atk = atk + 15;
        laserA.aliveTime = 10;
        laserA.speed = 100;
        // The laser gets power one above the tank's, plus area damage and a SPEED_SLOW debuff.
        laserA.power = power + 1;
        laserA.force = 200;
        laserA.aoe = true;
        laserA.buffType = BuffTypeT.SPEED_SLOW;
        laserA.dir.set(characterDir);
        stageGame.bullets.add(laserA);
        if (effected && drawing) {
            VGame.game.playSound("audio/mech/laser.mp3", laserA.position);
            ParticleEffekseer effek = EffekUtilA.get().laser;
            effek.transform.setTranslation(laserA.position);
            FixedMath.setYaw(effek.transform, yaw);
            effek.play();
        }
    }

    public void shootTwo() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 340);
        FixedMath.add(tmpV, tmpDir);
        FireA f = FireA.obtain();
        f.owner = this;
        f.setPositionAndYaw(tmpV.x, 2.2f, tmpV.z, yaw);
        f.camp = camp;
        // The fire line uses the same forward offset as the laser but hits harder (atk + 20) and
        // lasts longer (12). It applies BURNING.
        f.atk = atk + 20;
        f.aliveTime = 12;
        f.speed = 100;
        f.force = 200;
        f.power = power + 1;
        f.aoe = true;
        f.buffType = BuffTypeT.BURNING;
        f.dir.set(characterDir);
        stageGame.bullets.add(f);
        if (effected && drawing) {
            VGame.game.playSound("audio/fire/fire.mp3", f.position);
            ParticleEffekseer effek = EffekUtilA.get().laserFire;
            effek.transform.setTranslation(f.position);
            // The fire particle is turned 30 less than the tank's yaw, normalized with norDegrees.
            FixedMath.setYaw(effek.transform, FixedMath.norDegrees(yaw - 30));
            effek.play();
        }
    }

    public void shootThree() {
        BomerA b = BomerA.obtain();
        b.owner = this;
        // The bomb spawns at the tank itself at height 4. Unlike the other shots, its power is
        // fixed at 1, and it applies DIZZY.
        b.setPositionAndYaw(position.x, 4, position.z, yaw);
        b.camp = camp;
        b.atk = atk + 20;
        b.aliveTime = 16;
        b.speed = 160;
        b.aoe = true;
        b.power = 1;
        b.buffType = BuffTypeT.DIZZY;
        b.dir.set(characterDir);
        stageGame.bullets.add(b);
        if (effected && drawing) {
            VGame.game.playSound("audio/tank/fly.mp3", b.position);
        }
    }

    public void shootFour(int count) {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 400);
        // Only the x and z of the 400-unit offset are added. The spawn height is then fixed at
        // 2.0.
        FixedMath.add(tmpV, tmpDir.x, 0, tmpDir.z);
        FireBallA f = FireBallA.obtain();
        f.owner = this;
        f.setPosition(tmpV.x, 2.0f, tmpV.z);
        f.camp = camp;
        f.atk = atk + 10;
        // The fire ball copies this tank's effected flag. It is the only shot in this class that
        // does. It lives 25 and has power 16.
        f.effected = effected;
        f.aliveTime = 25;
        f.speed = 100;
        f.power = 16;
        f.force = 200;
        f.aoe = true;
        f.buffType = BuffTypeT.BURNING;
        f.dir.set(characterDir);
        stageGame.bullets.add(f);
        if (effected && drawing) {
            // This sound uses the isMy overload and is played at the tank's position, not the
            // projectile's.
            VGame.game.playSound("audio/fire/fire.mp3", position, isMy);
        }
    }

    public void onDead() {
        // When drawn, the death clip plays together with a lightning-strike and a smoke particle
        // at the tank. When not drawn, the tank is just hidden.
        if (effected && drawing) {
            animationController.animate("tank2|die", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/explode/tankdistroy.mp3", position);
            ParticleEffekseer effek = EffekUtilA.get().lightningStrike;
            effek.transform.setTranslation(position);
            effek.play();
            effek = EffekUtilA.get().smokeup;
            effek.transform.setTranslation(position);
            effek.play();
        } else
            visible = false;
    }
}
