/*
 * Holds the shared state of a ranged weapon owned by a GameBlockT: the magazine count, the
 * frame-based recoil and pre-fire timers, and the stats that subclasses copy into each bullet.
 * culcCdEndFrameId stores absolute frame ids that isBeforeCding, isBeforeCdEndPoint and isCdEnd
 * later compare against, so it has to run when a fire begins. reduceShoot spends ammo and starts a
 * reload through changeMagazine when the count reaches zero, and changeMagazineDo refills the
 * magazine on the reload's end frame. The initial value -1 means no timer or reload is pending.
 */
package com.zalvovan.viewt.models.weapon;

import com.badlogic.gdx.math.Vector3;
import com.zalvovan.viewt.models.GameBlockT;

import var3d.net.center.VGame;

public abstract class Weapon {
    /**
     * A single scratch vector shared by every weapon for placing effects; its value holds only
     * until the next weapon writes to it.
     */
    public static final Vector3 tmpV = new Vector3();
    public static final Vector3 tmpDir = new Vector3();
    public GameBlockT owner;
    public int type;
    /**
     * 远程武器
     */
    public boolean isRemote = true;

    /**
     * 弹夹容量
     */
    public int bulletMax = 20;

    /**
     * 弹夹更换时间
     */
    public int changeCd = 40;

    /**
     * 弹夹替换结束时间
     */
    public int changeEndTime = -1;

    /**
     * 弹夹子弹量
     */
    public int bulletSize;
    /**
     * 后坐冷却时间
     */
    public int cd = 20;
    /**
     * 后坐冷却结束时间
     */
    public int cdEndFrameId = -1;
    /**
     * 射击前冷却时间
     */
    public int beforeCd = 12;
    /**
     * 射击前冷却开始时间
     */
    public int beforeCdStartFrameId = -1;
    /**
     * 射击前冷却结束时间
     */
    public int beforeCdEndFrameId = -1;

    /**
     * 减少的后坐时间
     */
    public int reductCd;

    /**
     * 子弹力量
     */
    public int power = 1;

    /**
     * 子弹穿透量
     */
    public int hitmax = 1;
    /**
     * 是否暴击
     */
    public boolean isCrit;

    /**
     * 多重射击
     */
    public int multi;
    public int multiMax = 5;

    /**
     * 攻击力
     */
    public int atk;

    /**
     * 击退
     */
    public int force;

    /**
     * 射程
     */
    public int aliveTime;


    public Weapon(GameBlockT owner) {
        this.owner = owner;
        // initParms runs inside this constructor, before any subclass constructor body, so
        // overrides may only set fields. initMagazine then fills the magazine with the bulletMax
        // just chosen.
        initParms();
        initMagazine();
    }

    /**
     * 添加弹夹
     */
    public void initMagazine() {
        bulletSize = bulletMax;
    }

    /**
     * 添加弹夹
     */
    public void addMagazie() {
        initMagazine();
    }

    public void initParms() {
    }

    /**
     * Example: at frame 100 with cd 13 and beforeCd 12, beforeCdStartFrameId becomes 100,
     * beforeCdEndFrameId 112 and cdEndFrameId 113.
     */
    public void culcCdEndFrameId(int frame) {
        this.beforeCdStartFrameId = frame;
        this.cdEndFrameId = this.cd + frame;
        this.beforeCdEndFrameId = frame + this.beforeCd;
    }

    /**
     * 是否冷却完成
     */
    public boolean isCdEnd(int frame) {
        // With the initial value of -1, this is true for every frame from 0 on, so a new weapon
        // can fire at once.
        return frame >= this.cdEndFrameId;
    }

    /**
     * 是否射击前冷却等待结束点
     */
    public boolean isBeforeCdEndPoint(int frame) {
        return frame == this.beforeCdEndFrameId;
    }

    /**
     * 是否等待中
     */
    public boolean isBeforeCding(int frame) {
        return frame <= this.beforeCdEndFrameId;
    }

    /**
     * 更起起始点
     */
    public abstract void start();

    public abstract void beforeCding(int frame);

    public abstract void beforeCdEnd(int frame);

    /**
     * 子弹是否为空
     */
    public boolean isEmpty() {
        return this.bulletSize <= 0;
    }


    public boolean canFireShoot(int frame) {
        // A reload in progress blocks firing until frame reaches changeEndTime.
        if (frame < this.changeEndTime) {
            return false;
        }
        if (this.bulletSize <= 0) {
            return false;
        }
        return isCdEnd(frame);
    }

    /**
     * 减少后坐
     */
    public void onCdReduce() {

    }

    /**
     * 减少弹夹数量
     */
    public boolean reduceShoot(int frame) {
        // The cost can be larger than what is left, so the count is clamped at 0 rather than going
        // negative.
        this.bulletSize -= getCostBullet();
        if (bulletSize < 0) {
            bulletSize = 0;
        }
        if (owner.isMy && owner.effected) {
            owner.stageGame.refreshWeapInfo();
        }
        if (bulletSize == 0) {
            changeMagazine(frame);
            return true;
        }
        return false;
    }

    public int getCostBullet() {
        // One centre bullet plus two per multi level, each costing getPerBullet: multi 2 with a
        // per-bullet cost of 3 costs 3 × 5 = 15.
        return getPerBullet() * (this.multi * 2 + 1);
    }

    public int getPerBullet() {
        return 1;
    }

    /**
     * A manual reload needs a magazine that is not full and no reload already running.
     */
    public boolean canChangeMagazine(int frame) {
        return this.bulletSize < this.bulletMax && frame >= this.changeEndTime;
    }

    public void changeMagazine(int frame) {
        this.changeEndTime = frame + this.changeCd;
        if (owner.effected && owner.drawing) {
            VGame.game.playSound("audio/fire/changemag.mp3", owner.position, owner.isMy);
        }
    }

    /**
     * 换弹夹结束
     */
    public boolean changeMagazineDo(int frame) {
        // Refills only when called on exactly changeEndTime; a call on any later frame returns
        // false and leaves bulletSize unchanged.
        if (frame == this.changeEndTime) {
            this.bulletSize = this.bulletMax;
            return true;
        }
        return false;
    }

    public void addBulletMax(int count) {
        // Raises only the capacity; bulletSize stays as it is until the next reload or
        // initMagazine.
        this.bulletMax += count;
        if (owner.effected && owner.drawing) {
            owner.stageGame.refreshWeapInfo();
        }
    }
}
