/*
 * Drives a rocket launcher with a long 28-frame recoil and a 10-round magazine. beforeCdEnd calls
 * shoot once per fire, which adds a pooled RpgBullet flagged aoe and, when multi is above zero, a
 * ±3-degree fan from batch. The launch sound and smoke effect play only when the owner is effected
 * and drawing.
 */
package com.zalvovan.viewt.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.empire.modules.weapon.model.WeaponType;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.RpgBullet;

import var3d.net.center.VGame;

public class Rpg extends Weapon {
    public Rpg(GameBlockT owner) {
        super(owner);
        this.type = WeaponType.rpg.ordinal();
        initCd();
    }

    public void initCd() {
        this.cd = 28;
        this.beforeCd = 6;
    }

    @Override
    public void initParms() {
        this.bulletMax = 10;
    }

    @Override
    public void onCdReduce() {
        // Each reduction cuts 4 frames: cd 28 becomes 24, then 20.
        this.cd -= 4;
    }

    @Override
    public void start() {

    }

    @Override
    public void beforeCding(int frame) {

    }

    @Override
    public void beforeCdEnd(int frame) {
        shoot(frame);
    }

    private void shoot(int frame) {
        RpgBullet bullet = createBullet();
        bullet.dir.set(owner.characterDir);
        owner.stageGame.bullets.add(bullet);
        if (multi > 0) {
            batch(multi);
        }
        if (owner.effected && owner.drawing) {
            VGame.game.playSound("audio/wulin/bulletout.mp3", owner.position, owner.isMy);
            ParticleEffekseer oneSmoke = EffekUtilA.get().oneSmoke;
            // The smoke rises from the owner's own position at height 5, not from a point ahead of
            // the barrel.
            oneSmoke.transform.setTranslation(owner.position.x, 5, owner.position.z);
            oneSmoke.play();
        }
    }

    public void batch(int multi) {
        for (int i = 1; i <= multi; i++) {
            int yaw = i * 3;
            RpgBullet plus = createBullet();
            FixedMath.changeDir(plus, owner.yaw, yaw);
            plus.dir.set(FixedMath.tmpDir);
            plus.checkHitWall = false;
            owner.stageGame.bullets.add(plus);

            RpgBullet minus = createBullet();
            FixedMath.changeDir(minus, owner.yaw, -yaw);
            minus.dir.set(FixedMath.tmpDir);
            minus.checkHitWall = false;
            owner.stageGame.bullets.add(minus);
        }
    }

    public RpgBullet createBullet() {
        RpgBullet b = RpgBullet.obtain();
        b.owner = owner;
        b.setPositionAndYaw(owner.position.x, 2, owner.position.z, owner.yaw);
        b.camp = owner.camp;
        // A flat +28 damage bonus, doubled on crit, with force raised by 100: atk 2 gives 30, or
        // 60 on crit.
        b.atk = (this.atk + 28) * (this.isCrit ? 2 : 1);
        b.isCrit = this.isCrit;
        b.aliveTime = this.aliveTime + 7;
        b.speed = 160;
        b.power = this.power;
        b.aoe = true;
        b.force = this.force + 100;
        return b;
    }
}
