/*
 * A ranged fighter with 400 hp whose attack methods each build pooled bullets from its current
 * position and facing and add them to stageGame.bullets. shoot fires a burning projectile with a
 * fire effect. shootOne lunges forward and fires an area air ball, and shootTwo fires a straight
 * air ball plus side pairs from batchCreateAirBall. fist fires a stunning fist with a laser
 * effect. render picks the dizzy, hurt or walk clip from the current buffs.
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
import com.zalvovan.viewt.models.bullet.Fist;
import com.zalvovan.viewt.models.bullet.PushFire;
import com.zalvovan.viewt.models.weapon.Weapon;

import var3d.net.center.VGame;

public class Woman extends GameBlockT {

    public Woman(Model model,float x,float y,float z) {
        super(model,x,y,z,true);

        init();
    }

    public void init() {
        attackRound = 3;
        ranged = true;
        maxhp = 400;
        hp = 400;
        speed = 36;
    }

    /**
     * Builds skill -100 with cd 9 and beforeCd 8 and appends it to skills.
     */
    private void initSkill() {
        SkillZ skill0 = SkillZ.obtain();
        skill0.id = -100;
        skill0.level = 1;
        skill0.cd = 9;
        skill0.beforeCd = 8;
        skills.add(skill0);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment lights, float delta) {
        super.render(modelBatch, lights, delta);

        if(alive) {
            // Dizzy takes priority: while the buff lasts only the dizzy clip loops, and status 6
            // marks it as playing.
            if(buffs[BuffTypeT.DIZZY] > 0) {
                if(status != 6 && !animationController.inAction) {
                    animationController.animate("woman|dizzy", -1, animaSpeed, null, 0.2F);
                    status = 6;
                }
            } else {
                if(angle >= 0 && angle <= 120 && status != 2 && status != 4 && !animationController.inAction) {//攻击状态
                    // Under SPEED_SLOW the hurt clip loops in place of the walk.
                    if(buffs[BuffTypeT.SPEED_SLOW] > 0) {
                        animationController.animate("woman|hurt", -1, animaSpeed, null, 0.2F);
                    } else {
                        // The walk uses a fixed speed of 1.5, negated while backing up, instead of
                        // animaSpeed.
                        animationController.animate("woman|walk", -1, backCount > 0 ? -1.5f : 1.5f, null, 0.2F);
                    }
                    status = 2;
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if(effected && drawing) {
            animationController.animate("woman|idle", 1, animaSpeed, null, 0.2F);
        }
        status = 1;
    }

    @Override
    public void weaponChangeMagazine(Weapon weapon) {
        if(effected && drawing) {
            animationController.animate("woman|change", 1, animaSpeed, null, 0.2F);
        }
    }

    @Override
    public void onAttackEffect() {
        animationController.animate("woman|hit", 1, animaSpeed, null, 0.2F);
        // Plays regardless of effected and drawing, unlike the other clips here.
        VGame.game.playSound("audio/wulin/womanhit.mp3", position, false);
    }

    /* 发射子弹 */
    public void shoot(int frame) {
        PushFire bullet = PushFire.obtain();
        bullet.owner = this;
        // Spawned at height 2 over the unit's x and z; the stats add fixed bonuses to the unit's
        // atk, hitmax and power, so an atk of 10 gives 17.
        bullet.setPosition(position.x, 2, position.z);
        bullet.camp = camp;
        bullet.atk = atk + 7;
        bullet.speed = 120;
        bullet.aliveTime = 10;
        bullet.force = 20;
        bullet.hitmax = hitmax + 4;
        bullet.power = power + 1;
        bullet.buffType = BuffTypeT.BURNING;
        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);

        if(effected && drawing) {
            transform.getTranslation(tmpV);
            // The effect sits 2 ahead along the facing at height 2, turned to yaw minus 30 passed
            // through norDegrees.
            tmpV.add(characterDir.x * 2, 0, characterDir.z * 2);
            ParticleEffekseer magicFire1 = EffekUtilA.get().magicFire1;
            magicFire1.transform.setTranslation(tmpV.x, 2, tmpV.z);
            FixedMath.setYaw(magicFire1.transform, norDegrees(yaw - 30));
            magicFire1.play();
        }
    }

    public void shootOne(int frame) {
        // Moves the unit before building the bullet, passing 150 as the speed to move.
        move(characterDir, 150);
        AirBallA bullet = AirBallA.obtain();
        bullet.owner = this;
        bullet.setPosition(position);
        bullet.camp = camp;
        bullet.atk = atk + 30;
        bullet.power = power;
        bullet.aoe = true;
        bullet.aliveTime = 20;
        bullet.speed = 128;
        bullet.force = 200;

        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);
    }

    public void shootTwo(int frame) {
        // The central ball starts 6 above the unit and flies straight along the facing.
        AirBallA bullet = createTwoAriBall(position.x, position.y + 6, position.z);
        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);

        // An amount of 1 adds one pair at +10 and -10 degrees, giving three balls in all.
        batchCreateAirBall(1);
    }

    public void batchCreateAirBall(int amount) {//实现批量写法
        // Pair i is offset i*10 degrees to each side; an amount of 3 gives ±10, ±20 and ±30, six
        // balls.
        for(int i = 1; i <= amount; i++) {
            int digree = i * 10;
            AirBallA bullet1, bullet2;

            bullet1 = createTwoAriBall(position.x, position.y + 6, position.z);
            // changeDir leaves its result in the shared FixedMath.tmpDir, which is copied into dir
            // right away, before the next changeDir call reuses it.
            FixedMath.changeDir(bullet1, yaw, digree);
            bullet1.dir.set(FixedMath.tmpDir);
            stageGame.bullets.add(bullet1);

            bullet2 = createTwoAriBall(position.x, position.y + 6, position.z);
            FixedMath.changeDir(bullet2, yaw, -digree);
            bullet2.dir.set(FixedMath.tmpDir);
            stageGame.bullets.add(bullet2);
        }
    }

    /**
     * Shared settings for shootTwo's balls: atk +30, speed 128, aliveTime 10, force 160, and the
     * unit's own power and hitmax.
     */
    private AirBallA createTwoAriBall(float x, float y, float z) {
        AirBallA bullet = AirBallA.obtain();
        bullet.owner = this;
        bullet.setPosition(x, y, z);
        bullet.camp = camp;
        bullet.atk = atk + 30;
        bullet.power = power;
        bullet.hitmax = hitmax;
        bullet.speed = 128;
        bullet.aliveTime = 10;
        bullet.force = 160;
        return bullet;
    }

    public void fist() {
        Fist bullet = Fist.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y + 2, position.z);
        bullet.camp = camp;
        bullet.atk = atk + 30;
        bullet.aliveTime = 14;
        bullet.power = power + 3;
        bullet.hitmax = hitmax;
        bullet.speed = 180;
        bullet.buffType = BuffTypeT.DIZZY;

        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);

        if(effected && drawing) {
            VGame.game.playSound("audio/wulin/womanatk.mp3", position, isMy);
            ParticleEffekseer laser = EffekUtilA.get().laser;
            // The laser sits 4 ahead of the bullet along the facing and 2 higher, turned to the
            // unit's yaw.
            tmpV.set(bullet.position).add(characterDir.x * 4, 2, characterDir.z * 4);
            laser.transform.setTranslation(tmpV);
            FixedMath.setYaw(laser.transform, yaw);
            laser.play();
        }
    }

    @Override
    public void onDead() {
        if(effected && drawing) {
            animationController.setAnimation("woman|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/womandeath.mp3", position, isMy);
        } else {
            // With no death clip to show, the unit is hidden at once.
            visible = false;
        }
    }
}
