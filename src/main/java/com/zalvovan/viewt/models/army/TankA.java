/*
 * Defines a ranged mech with 400 hp. Its constructor passes false to the base, where the other
 * units in this package pass true. initSkill registers skill -100 with cd 60 and beforeCd 1, and
 * skillBeforeEnd maps skill ids -100 to -103 to four shot helpers. Each helper builds a pooled
 * projectile, sets its damage, lifetime, speed, power and debuff, and appends it to
 * stageGame.bullets. Sound and particles play only when the unit is effected and drawing. onDead
 * layers explosion effects on top of the base death handling.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.BomerA;
import com.zalvovan.viewt.models.bullet.Bullet;
import com.zalvovan.viewt.models.bullet.FireA;
import com.zalvovan.viewt.models.bullet.LaserA;

import var3d.net.center.VGame;

public class TankA extends GameBlockT {

    public TankA(Model model, float x, float y,float z) {
        super(model, x, y, z, false);
        init();
    }

    protected void init() {
        shadowRadius = 4f;
        scanRound = 4;
        attackRound = 4;
        ranged = true;
        hp = maxhp = 400;
        mass = 200;
        speed = 20;
        isMech = true;
        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 60;
        skill.beforeCd = 1;
        skills.add(skill);
    }

    public void skillBeforeEnd(int count, SkillZ skillZ) {
        if (skillZ.id == -100) {
            shoot();
        } else if (skillZ.id == -101) {
            shootOne();
        } else if (skillZ.id == -102) {
            shootTwo();
        } else if (skillZ.id == -103) {
            shootThree();
        }
    }

    public void shoot() {
        Bullet bullet = Bullet.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(position.x, 1, position.z, yaw);
        bullet.camp = camp;
        // This shell's atk is a fixed 15 rather than scaled from the tank's atk. It has power 2,
        // lasts 16, and slows what it hits.
        bullet.atk = 15;
        bullet.aliveTime = 16;
        bullet.force = 100;
        bullet.power = 2;
        bullet.speed = 150;
        bullet.buffType = BuffTypeT.SPEED_SLOW;
        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);

        if (effected && drawing) {
            VGame.game.playSound("audio/fire/5.ogg", bullet.position);
        }
    }

    public void shootOne() {
        // tmpV is the tank's translation moved by characterDir scaled by 340, so the laser appears
        // that far ahead along the facing.
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 340);
        FixedMath.add(tmpV, tmpDir);
        LaserA laserA = LaserA.obtain();
        laserA.owner = this;
        laserA.setPositionAndYaw(tmpV.x, 1, tmpV.z, yaw);
        laserA.camp = camp;
        // Laser damage is atk + 30, and it moves slowly (speed 64) with power 4.
        laserA.atk = atk + 30;
        laserA.aliveTime = 10;
        laserA.speed = 64;
        laserA.power = 4;
        laserA.buffType = BuffTypeT.SPEED_SLOW;
        laserA.dir.set(characterDir);
        stageGame.bullets.add(laserA);

        if (effected && drawing) {
            VGame.game.playSound("audio/mech/laser.mp3", laserA.position);
            ParticleEffekseer effek = EffekUtilA.get().laser;
            effek.transform.setTranslation(laserA.position);
            // The laser particle is turned 60 past the tank's yaw. A hit particle is then played
            // at the same spot.
            FixedMath.setYaw(effek.transform,FixedMath.norDegrees(yaw+60));
            effek.play();
            effek = EffekUtilA.get().laserHit;
            effek.transform.setTranslation(laserA.position);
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
        f.setPositionAndYaw(tmpV.x, 1, tmpV.z, yaw);
        f.camp = camp;
        // The fire line uses the same forward offset and hits hardest of these shots (atk + 40,
        // power 10), with BURNING.
        f.atk = atk + 40;
        f.aliveTime = 12;
        f.speed = 70;
        f.power = 10;
        f.buffType = BuffTypeT.BURNING;
        f.dir.set(characterDir);
        stageGame.bullets.add(f);
        if (effected && drawing) {
            VGame.game.playSound("audio/fire/fire.mp3", f.position);
            ParticleEffekseer effek = EffekUtilA.get().laserFire;
            effek.transform.setTranslation(f.position);
            // Here the fire particle is turned 30 past the yaw.
            FixedMath.setYaw(effek.transform, FixedMath.norDegrees(yaw+30));
            effek.play();
        }
    }

    public void shootThree() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 340);
        BomerA b = BomerA.obtain();
        b.owner = this;
        // The bomb is placed at the tank's translation at height 8, with its yaw turned 60 and
        // normalized. It still flies along characterDir.
        b.setPositionAndYaw(tmpV.x, 8, tmpV.z, norDegrees(yaw + 60));
        b.camp = camp;
        b.atk = atk + 20;
        b.aliveTime = 16;
        b.speed = 50;
        b.aoe = true;
        b.power = 9;
        b.buffType = BuffTypeT.DIZZY;
        b.dir.set(characterDir);
        stageGame.bullets.add(b);
        if (effected && drawing) {
            VGame.game.playSound("audio/tank/fly.mp3", b.position);
        }
    }

    public void onDead() {
        // The base death handling runs first. The explosion sound and particles are added only for
        // drawn units.
        super.onDead();
        if (effected && drawing) {
            VGame.game.playSound("audio/explode/tankdistroy.mp3", position);
            ParticleEffekseer effek = EffekUtilA.get().lightningStrike;
            effek.transform.setTranslation(position);
            effek.play();
            effek = EffekUtilA.get().smokeup;
            effek.transform.setTranslation(position);
            effek.play();
        }
    }
}
