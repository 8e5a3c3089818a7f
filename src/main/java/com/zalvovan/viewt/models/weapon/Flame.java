/*
 * Drives a flamethrower. beforeCding calls shoot at fixed frame offsets after
 * beforeCdStartFrameId, and each call spawns a pooled PushFire bullet carrying the BURNING buff,
 * plus a symmetric fan from batch when multi is above zero. Shots per window (2, 3 or 4) rise with
 * reductCd in step with getPerBullet, so ammo cost matches the shots fired. The flame effect is
 * placed two units ahead of the owner and plays only when the owner is effected and drawing.
 */
package com.zalvovan.viewt.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.empire.modules.weapon.model.WeaponType;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.bullet.PushFire;

import var3d.net.center.VGame;

public class Flame extends Weapon {

    public Flame(GameBlockT owner) {
        super(owner);
        this.type = WeaponType.flame.ordinal();
        initCd();
    }

    public void initCd() {
        this.cd = 10;
        this.beforeCd = 8;
    }

    @Override
    public void initParms() {
        this.bulletMax = 20;
    }

    @Override
    public void start() {
        if (owner.effected && owner.drawing) {
            VGame.game.playSound("audio/woman/fire.mp3", owner.position, owner.isMy);
        }
    }

    @Override
    public void beforeCding(int frame) {
        // All offsets fall inside beforeCd (8). The first shot is always at +1, and the spacing
        // narrows from 4 to 3 to 2 frames as reductCd rises from 0 to 2.
        if (reductCd == 2) {
            if (frame == this.beforeCdStartFrameId + 1) {
                shoot(frame);
            } else if (frame == this.beforeCdStartFrameId + 3) {
                shoot(frame);
            } else if (frame == this.beforeCdStartFrameId + 5) {
                shoot(frame);
            } else if (frame == this.beforeCdStartFrameId + 7) {
                shoot(frame);
            }
        } else if (reductCd == 1) {
            if (frame == this.beforeCdStartFrameId + 1) {
                shoot(frame);
            } else if (frame == this.beforeCdStartFrameId + 4) {
                shoot(frame);
            } else if (frame == this.beforeCdStartFrameId + 7) {
                shoot(frame);
            }
        } else {
            if (frame == this.beforeCdStartFrameId + 1) {
                shoot(frame);
            } else if (frame == this.beforeCdStartFrameId + 5) {
                shoot(frame);
            }
        }
    }

    @Override
    public void beforeCdEnd(int frame) {
    }

    @Override
    public int getPerBullet() {
        if (reductCd == 2) {
            return 4;
        } else if (reductCd == 1) {
            return 3;
        }
        return 2;
    }

    public void shoot(int frame) {
        PushFire bullet = createBullet();
        bullet.dir.set(owner.characterDir);
        owner.stageGame.bullets.add(bullet);
        if (multi > 0) {
            batch(multi);
        }
        if (owner.effected && owner.drawing) {
            // The effect's position is read from the owner's transform rather than from position.
            // It is then moved two units along characterDir, and its height is fixed at 2.4.
            owner.transform.getTranslation(tmpV);
            tmpV.add(owner.characterDir.x * 2, 0, owner.characterDir.z * 2);
            ParticleEffekseer magicFire1 = EffekUtilA.get().magicFire1;
            magicFire1.transform.setTranslation(tmpV.x, 2.4f, tmpV.z);
            // The effect is turned 30 degrees off the owner's yaw, with the angle passed through
            // FixedMath.norDegrees.
            FixedMath.setYaw(magicFire1.transform, FixedMath.norDegrees(owner.yaw - 30));
            magicFire1.play();
        }
    }

    public void batch(int multi) {
        for (int i = 1; i <= multi; i++) {
            // Fan steps are 4 degrees wide, wider than the 3 used by the guns: multi = 2 adds
            // bullets at ±4 and ±8 degrees.
            int yaw = i * 4;
            PushFire plus = createBullet();
            FixedMath.changeDir(plus, owner.yaw, yaw);
            plus.dir.set(FixedMath.tmpDir);
            plus.checkHitWall = false;
            owner.stageGame.bullets.add(plus);

            PushFire minus = createBullet();
            FixedMath.changeDir(minus, owner.yaw, -yaw);
            minus.dir.set(FixedMath.tmpDir);
            minus.checkHitWall = false;
            owner.stageGame.bullets.add(minus);
        }
    }

    private PushFire createBullet() {
        PushFire b = PushFire.obtain();
        b.owner = owner;
        b.setPosition(owner.position.x, 2f, owner.position.z);
        b.camp = owner.camp;
        // A flat +8 damage bonus, doubled on crit: atk 12 gives 20, or 40 when isCrit.
        b.atk = (this.atk + 8) * (this.isCrit ? 2 : 1);
        b.isCrit = this.isCrit;
        b.speed = 120;
        b.aliveTime = this.aliveTime + 8;
        b.force = this.force + 10;
        // Each flame bullet can hit four more targets than the weapon's hitmax, and its power is
        // one above the weapon's.
        b.hitmax = this.hitmax + 4;
        b.power = this.power + 1;
        b.buffType = BuffTypeT.BURNING;
        return b;
    }
}
