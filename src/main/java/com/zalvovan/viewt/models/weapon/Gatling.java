/*
 * Drives a rapid-fire gun that starts with one multishot level (cap 7) and a 50-round magazine, so
 * every shot already fans into three AmmoUziA bullets. beforeCding fires at fixed offsets from
 * beforeCdStartFrameId, 2, 3 or 4 times per window depending on reductCd, in step with
 * getPerBullet for the inherited ammo cost. shoot builds the centre bullet through
 * createTwoAmmoUziA, then batchCreateAmmoUziA adds the side bullets. The muzzle effect plays only
 * when the owner is effected and drawing.
 */
package com.zalvovan.viewt.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.empire.modules.weapon.model.WeaponType;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.AmmoUziA;

import var3d.net.center.VGame;

public class Gatling extends Weapon {
    public Gatling(GameBlockT owner) {
        super(owner);
        this.type = WeaponType.gatling.ordinal();
        initCd();
    }

    public void initCd() {
        this.cd = 10;
        this.beforeCd = 9;
    }

    @Override
    public void initParms() {
        this.bulletMax = 50;
        // Starting at multi = 1 makes each fire cost per-bullet × 3: with reductCd 2 that is 4 × 3
        // = 12 rounds out of 50.
        this.multi = 1;
        this.multiMax = 7;
    }

    @Override
    public void start() {
        if (owner.effected && owner.drawing) {
            VGame.game.playSound("audio/fire/gatling.mp3", owner.position, owner.isMy);
        }
    }

    @Override
    public void beforeCding(int frame) {
        // With reductCd 1 or 2, only the first shot of the window checks walls; with no reduction,
        // no shot does.
        if (reductCd == 2) {
            if (frame == this.beforeCdStartFrameId + 1) {
                shoot(true);
            } else if (frame == this.beforeCdStartFrameId + 3) {
                shoot(false);
            } else if (frame == this.beforeCdStartFrameId + 5) {
                shoot(false);
            } else if (frame == this.beforeCdStartFrameId + 7) {
                shoot(false);
            }
        } else if (reductCd == 1) {
            if (frame == this.beforeCdStartFrameId + 1) {
                shoot(true);
            } else if (frame == this.beforeCdStartFrameId + 4) {
                shoot(false);
            } else if (frame == this.beforeCdStartFrameId + 7) {
                shoot(false);
            }
        } else {
            if (frame == this.beforeCdStartFrameId + 1) {
                shoot(false);
            } else if (frame == this.beforeCdStartFrameId + 5) {
                shoot(false);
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

    public void shoot(boolean checkHitWall) {
        AmmoUziA bullet = createTwoAmmoUziA(owner.position.x, 2, owner.position.z);
        bullet.checkHitWall = checkHitWall;
        // The centre bullet gets its yaw here because createTwoAmmoUziA sets only the position;
        // the fan bullets get their direction from changeDir instead.
        bullet.setYaw(owner.yaw);
        bullet.dir.set(owner.characterDir);
        owner.stageGame.bullets.add(bullet);
        if (multi > 0) {
            batchCreateAmmoUziA(multi);
        }
        if (owner.effected && owner.drawing) {
            ParticleEffekseer hit_effx = EffekUtilA.get().hit_effx;
            tmpV.set(owner.position)
                    .add(owner.characterDir.x * 2, 4, owner.characterDir.z * 2);
            hit_effx.transform.setTranslation(tmpV);
            hit_effx.play();
        }
    }

    public void batchCreateAmmoUziA(int multi) {
        for (int i = 1; i <= multi; i++) {
            // 3-degree steps, so multi = 1 adds bullets at +3 and -3 degrees.
            int yaw = i * 3;
            AmmoUziA plus = createTwoAmmoUziA(owner.position.x, 2, owner.position.z);
            FixedMath.changeDir(plus, owner.yaw, yaw);
            plus.dir.set(FixedMath.tmpDir);
            plus.checkHitWall = false;
            owner.stageGame.bullets.add(plus);

            AmmoUziA minus = createTwoAmmoUziA(owner.position.x, 2, owner.position.z);
            FixedMath.changeDir(minus, owner.yaw, -yaw);
            minus.dir.set(FixedMath.tmpDir);
            minus.checkHitWall = false;
            owner.stageGame.bullets.add(minus);
        }
    }

    private AmmoUziA createTwoAmmoUziA(float x, float y, float z) {
        AmmoUziA b = AmmoUziA.obtain();
        b.owner = owner;
        b.setPosition(x, y, z);
        b.camp = owner.camp;
        // A flat +6 damage bonus, doubled on crit: atk 10 gives 16, or 32 when isCrit. Speed is
        // fixed at 150 whatever the weapon's stats.
        b.atk = (this.atk + 6) * (this.isCrit ? 2 : 1);
        b.isCrit = this.isCrit;
        b.aliveTime = this.aliveTime + 8;
        b.force = this.force + 40;
        b.speed = 150;
        b.power = this.power;
        b.hitmax = this.hitmax;
        return b;
    }



}
