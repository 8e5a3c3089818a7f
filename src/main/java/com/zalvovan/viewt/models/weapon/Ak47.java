/*
 * Fires an assault-rifle burst. beforeCding is called with the current frame and, at fixed offsets
 * from beforeCdStartFrameId, calls shoot. shoot builds pooled AmmoUziA bullets through
 * createBullet and adds them to the owner's stage bullet list, plus a symmetric fan from batch
 * when multi is above zero. The shots per window (2, 3 or 4) rise with reductCd in step with
 * getPerBullet, so the inherited ammo cost tracks the shots fired. Sound and muzzle effects play
 * only when the owner is both effected and drawing.
 */
package com.zalvovan.viewt.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.empire.modules.weapon.model.WeaponType;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.AmmoUziA;

import var3d.net.center.VGame;

public class Ak47 extends Weapon {
    public Ak47(GameBlockT owner) {
        super(owner);
        // The type and cd values are set only after super has already run initParms and filled the
        // magazine; initCd then replaces Weapon's default cd 20 and beforeCd 12.
        this.type = WeaponType.ak47.ordinal();
        initCd();
    }

    public void initCd() {
        this.cd = 13;
        this.beforeCd = 12;
    }

    @Override
    public void initParms() {
        this.bulletMax = 30;
    }

    @Override
    public void start() {
        if (owner.effected && owner.drawing) {
            VGame.game.playSound("audio/fire/ak47.mp3", owner.position, owner.isMy);
        }
    }

    @Override
    public void beforeCding(int frame) {
        // Every offset stays within beforeCd (12), so all shots land inside the pre-fire window,
        // and the first shot of each pattern uses strength 2.
        if (reductCd == 2) {
            if (frame == this.beforeCdStartFrameId + 3) {
                shoot(2);
            } else if (frame == this.beforeCdStartFrameId + 6) {
                shoot(1);
            } else if (frame == this.beforeCdStartFrameId + 9) {
                shoot(1);
            } else if (frame == this.beforeCdStartFrameId + 11) {
                shoot(1);
            }
        } else if (reductCd == 1) {
            if (frame == this.beforeCdStartFrameId + 4) {
                shoot(2);
            } else if (frame == this.beforeCdStartFrameId + 8) {
                shoot(1);
            } else if (frame == this.beforeCdStartFrameId + 11) {
                shoot(1);
            }
        } else {
            if (frame == this.beforeCdStartFrameId + 5) {
                shoot(2);
            } else if (frame == this.beforeCdStartFrameId + 10) {
                shoot(1);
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

    public void shoot(int strength) {
        AmmoUziA bullet = createBullet(strength);
        // Only strength-2 shots check walls; weaker shots and all fan bullets have the check
        // turned off.
        if (strength == 2) {
            bullet.checkHitWall = true;
        } else {
            bullet.checkHitWall = false;
        }
        bullet.dir.set(owner.characterDir);
        owner.stageGame.bullets.add(bullet);
        if (multi > 0) {
            batch(multi, strength);
        }
        if (owner.effected && owner.drawing) {
            ParticleEffekseer hit_effx = EffekUtilA.get().hit_effx;
            tmpV.set(owner.position)
                    .add(owner.characterDir.x * 2, 4, owner.characterDir.z * 2);
            hit_effx.transform.setTranslation(tmpV);
            hit_effx.play();
        }
    }

    private void batch(int multi, int strength) {
        for (int i = 1; i <= multi; i++) {
            // Each step widens the spread by 3 degrees, so multi = 2 adds bullets at +3, -3, +6
            // and -6 degrees around the centre shot.
            int yaw = i * 3;
            AmmoUziA plus = createBullet(strength);
            // The rotated direction is copied out of FixedMath.tmpDir straight after changeDir,
            // before the next bullet makes its own call.
            FixedMath.changeDir(plus, owner.yaw, yaw);
            plus.dir.set(FixedMath.tmpDir);
            plus.checkHitWall = false;
            owner.stageGame.bullets.add(plus);

            AmmoUziA minus = createBullet(strength);
            FixedMath.changeDir(minus, owner.yaw, -yaw);
            minus.dir.set(FixedMath.tmpDir);
            minus.checkHitWall = false;
            owner.stageGame.bullets.add(minus);
        }
    }

    private AmmoUziA createBullet(int strength) {
        AmmoUziA b = AmmoUziA.obtain();
        b.owner = owner;
        b.setPositionAndYaw(owner.position.x, 2.2f, owner.position.z, owner.yaw);
        b.camp = owner.camp;
        // Damage grows by 18 per strength level and doubles on crit: atk 10 at strength 2 gives
        // (10 + 36) × 1 = 46, or 92 when isCrit.
        b.atk = (this.atk + 18 * strength) * (this.isCrit ? 2 : 1);
        b.isCrit = this.isCrit;
        b.aliveTime = this.aliveTime + 6;
        b.force = this.force + 50;
        b.speed = 200;
        b.power = this.power;
        return b;
    }
}
