/*
 * Drives a shotgun that fires one spread per fire when the pre-fire wait ends. beforeCdEnd calls
 * shoot, which adds a centre AmmoUziA and, from batch, a pair of pellets for each multi level,
 * spaced 5 degrees apart per level. Pellets get high knockback and a short life. Sound and effects
 * play only when the owner is effected and drawing.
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
 * 霰弹枪
 */
public class ShotGun extends Weapon {
    public ShotGun(GameBlockT owner) {
        super(owner);
        this.type = WeaponType.shotgun.ordinal();
        initCd();
    }

    public void initCd() {
        this.cd = 18;
        this.beforeCd = 6;
    }

    @Override
    public void initParms() {
        this.bulletMax = 20;
        // multi starts at 1, so each fire is three pellets (0, +5 and -5 degrees) costing 3
        // rounds. A 20-round magazine holds 2 rounds after six fires; on the seventh fire the
        // count is clamped to 0 and the 32-frame reload starts.
        this.multi = 1;
        this.changeCd = 32;
    }

    @Override
    public void onCdReduce() {
        // Each reduction cuts 5 frames: cd 18 becomes 13, then 8.
        this.cd -= 5;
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

    public void shoot(int frame) {
        AmmoUziA bullet = createBullet();
        bullet.dir.set(owner.characterDir);
        owner.stageGame.bullets.add(bullet);
        if (multi > 0) {
            batch(multi);
        }
        if (owner.effected && owner.drawing) {
            VGame.game.playSound("audio/fire/gunbig.mp3", owner.position, owner.isMy);
            ParticleEffekseer hitbig = EffekUtilA.get().hitbig;
            tmpV.set(owner.position)
                    .add(owner.characterDir.x * 2, 4, owner.characterDir.z * 2);
            hitbig.transform.setTranslation(tmpV);
            hitbig.play();
        }
    }

    private void batch(int multi) {
        for (int i = 1; i <= multi; i++) {
            int yaw = i * 5;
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
        b.setPositionAndYaw(owner.position.x, 2, owner.position.z, owner.yaw);
        b.camp = owner.camp;
        // A flat +40 damage bonus, doubled on crit. Together with force +200 and aliveTime only
        // +3, this makes a hard-hitting, short-range pellet.
        b.atk = (this.atk + 40) * (this.isCrit ? 2 : 1);
        b.isCrit = this.isCrit;
        b.aliveTime = this.aliveTime + 3;
        b.force = this.force + 200;
        b.speed = 200;
        b.power = this.power;
        b.hitmax = this.hitmax + 4;
        return b;
    }
}
