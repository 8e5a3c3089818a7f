/*
 * Drives a single-shot pistol that fires once when its short pre-fire wait ends. beforeCdEnd calls
 * shoot, which adds a pooled AmmoUziA to the stage and, for each multi level, a ±3-degree pair. It
 * keeps the default cost of one round per bullet, so a fire costs 2 × multi + 1 rounds from the
 * base 20-round magazine. Sound and effect play only when the owner is effected and drawing.
 */
package com.zalvovan.viewt.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.empire.modules.weapon.model.WeaponType;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.AmmoUziA;

import var3d.net.center.VGame;

/**
 * 手枪
 */
public class Gun extends Weapon {

    public Gun(GameBlockT owner) {
        super(owner);
        this.type = WeaponType.gun.ordinal();
        initCd();
    }

    public void initCd() {
        this.cd = 10;
        this.beforeCd = 2;
    }

    @Override
    public void initParms() {
        // Caps multi at 4; with multi 4, one fire spends 9 rounds.
        this.multiMax = 4;
    }

    @Override
    public void onCdReduce() {
        // Each reduction cuts 2 frames of recoil: cd 10 becomes 8, then 6.
        this.cd -= 2;
    }

    @Override
    public void start() {
    }

    @Override
    public void beforeCding(int frame) {
    }

    @Override
    public void beforeCdEnd(int frame) {
        shoot();
    }

    public void shoot() {
        AmmoUziA bullet = createBullet();
        bullet.dir.set(owner.characterDir);
        owner.stageGame.bullets.add(bullet);
        if (multi > 0) {
            batch(multi);
        }
        if (owner.effected && owner.drawing) {
            VGame.game.playSound("audio/fire/gun.mp3", owner.position, owner.isMy);
            ParticleEffekseer hit_effx = EffekUtilA.get().hit_effx;
            tmpV.set(owner.position)
                    .add(owner.characterDir.x * 2, 4, owner.characterDir.z * 2);
            hit_effx.transform.setTranslation(tmpV);
            hit_effx.play();
        }
    }

    private void batch(int multi) {
        for (int i = 1; i <= multi; i++) {
            int yaw = i * 3;
            AmmoUziA plus = createBullet();
            FixedMath.changeDir(plus, owner.yaw, yaw);
            plus.dir.set(FixedMath.tmpDir);
            plus.checkHitWall = false;
            owner.stageGame.bullets.add(plus);
            AmmoUziA minus = createBullet();
            FixedMath.changeDir(minus, owner.yaw, -yaw);
            minus.dir.set(FixedMath.tmpDir);
            minus.checkHitWall = false;
            owner.stageGame.bullets.add(minus);
        }
    }

    private AmmoUziA createBullet() {
        AmmoUziA b = AmmoUziA.obtain();
        b.owner = owner;
        b.setPositionAndYaw(owner.position.x, 2.2f, owner.position.z, owner.yaw);
        b.camp = owner.camp;
        // A flat +26 damage bonus, doubled on crit: atk 4 gives 30, or 60 when isCrit.
        b.atk = (this.atk + 26) * (this.isCrit ? 2 : 1);
        b.isCrit = this.isCrit;
        b.aliveTime = this.aliveTime + 10;
        b.force = this.force;
        b.speed = 120;
        b.power = this.power;
        b.hitmax = this.hitmax;
        return b;
    }
}
