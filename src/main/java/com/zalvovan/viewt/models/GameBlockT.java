/*
 * Runs one game unit through fixed simulation frames. fixedUpdate refreshes the cached position,
 * then applies knockback or movement. For heroes it runs weapon firing and regeneration, then it
 * expires buffs, runs the automatic scan, and finally feeds the frame's input byte to onControl.
 * Input is one byte: 0..120 are move headings, 121..124 stop, turn or switch view, -99..-105 are
 * button keys, -1..-4 pick an upgrade, and 127 means nothing. Movement goes through move or
 * moveControl into isCollision, which also moves the unit between area cells, and every damage
 * path ends in doDead, which reports to the stage.
 */
package com.zalvovan.viewt.models;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.empire.modules.weapon.model.WeaponType;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.BaseBulletT;
import com.zalvovan.viewt.models.reward.RewardT;
import com.zalvovan.viewt.models.sku.Sku;
import com.zalvovan.viewt.models.sku.SkuHelper;
import com.zalvovan.viewt.models.weapon.Weapon;
import com.zalvovan.viewt.models.weapon.WeaponHelper;
import com.zalvovan.viewt.stages.SkuRule;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.astar.Coord;
import com.zalvovan.viewt.stages.astar.Road;
import com.zalvovan.viewt.stages.dialog.DialogChoose;
import com.zalvovan.viewt.utils.AoeUtilT;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

import java.util.Arrays;
import java.util.Random;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

public class GameBlockT extends GameObjectT {
    /**
     * These constants name status values, but the code writes the literals 1, 4 and 5 directly and
     * reads 1 (idle) and 2 (walk).
     */
    public static final int attack = 4;
    public static final int back = 3;
    public static final int dizzy = 6;
    public static final int hited = 5;
    public static final int idle = 1;
    public static final int walk = 2;
    public int[] armyIds;
    public int id;
    public int type;
    public boolean isFirstView;
    public boolean isGod;
    public boolean viewChange;
    public StageGameT stageGame;
    public int reviveMax = 1;
    public boolean canRevive = true;
    public int heroIndex = -1;
    public int level = 1;
    public int exp;
    public int levelExp = 8;
    public int maxhp = 40;
    /**
     * hp starts from the initial maxhp of 40; reset and revive later set it to whatever maxhp
     * holds then.
     */
    public int hp = maxhp;
    public int power = 1;
    public int atk;
    /**
     * scanx skips attack scanning while hitwall is 2 or more and lowers it by one per scan, so
     * setHitwall's 3 costs two scans, or ten frames.
     */
    public int hitwall;
    /**
     * stuck counts blocked moves in a row, and stuckTime counts successful moves left before the
     * target is dropped; both are driven by move.
     */
    public int stuck;
    public int stuckTime;
    public int hitmax = 1;
    public int cd = 0;
    /**
     * The three radii go to AoiCheckT.findAround: attacks search from startRound to attackRound,
     * and chasing searches from attackRound + 1 to scanRound.
     */
    public int scanRound = 4;
    public int startRound = 1;
    public int attackRound = 2;
    public int lifesteal;
    public int recover;//回血
    public boolean isHero;
    public int camp;
    /**
     * mass is subtracted from a bullet's force in onAttack, so only force above mass knocks the
     * unit back.
     */
    public int mass;//质量；
    public int speed = 32;
    public int reviveCount;
    public int reviveTime;
    public int reviveTimeMax = 50;
    public int reviveI;
    public int reviveJ;
    public boolean isMy;
    public float kickedDirx, kickedDirz;
    public int deadCount;
    /**
     * onDeading hides the body once deadCount passes this value, which is on its 81st call.
     */
    public int deadCountMax = 80;
    public int backCount;
    public int kickedCount;
    public int kickSpeed = 100;
    public int gold = 50;
    /**
     * 127 means no key. The to* values are pending input flagged by keyChange or angleChange,
     * while key and angle are what the simulation reads.
     */
    public byte toKey = 127, key = 127;
    /**
     * angle 0..120 means moving on that heading, 121..123 mean stop or turn, and 127 means idle;
     * see isMoving and onControl.
     */
    public byte toAngle = 127, angle = 127;
    public byte nextAction = 127;
    public Weapon weapon;
    public boolean isAutoDir = true;
    public int status = 0;
    public boolean visible = true;
    /**
     * Holds up to four offered upgrades, filled by refreshSku and emptied as soon as one is
     * chosen.
     */
    public Sku[] skus;
    public boolean effected = true;
    public String name = "";
    public Vector3 characterDir = new Vector3(0, 0, 1f);
    public Vector3 walkDir = new Vector3();
    /**
     * This is a static scratch vector shared by every unit; move and moveControl write the
     * candidate position into it before testing it.
     */
    public static final Vector3 nextPostion = new Vector3();
    public Array<SkillZ> skills = new Array<>(2);
    /**
     * This is an index into the FixedMath direction tables used by moveControl; -1 means no
     * first-person heading.
     */
    public int conYawIndex = -1;
    /**
     * Indexed by BuffTypeT constants, each entry holds the frame after which the buff ends, and 0
     * means inactive.
     */
    public int[] buffs = new int[5];
    /**
     * calcrit reads this cyclically at indices 0..9, so it needs at least ten entries before the
     * first shot.
     */
    public int[] critSeed;
    public int critIdx, critVal;
    public boolean isMech;//机器人；

    /**
     * Restores health, life, visibility and orientation only; unlike revive, it leaves buffs,
     * targets and counters untouched.
     */
    @Override
    public void reset() {
        hp = maxhp;
        alive = true;
        visible = true;
        setYaw(0);
        setRoll(0);
        setPitch(0);
    }


    public GameBlockT(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    public GameBlockT(Model model, float x, float y, float z, boolean animating, String... rootNode) {
        super(model, x, y, z, animating, rootNode);
    }

    public GameBlockT(Model model, float x, float y, float z, boolean animating) {
        super(model, x, y, z, animating);
    }

    public GameBlockT(Model model, String rootNode, float x, float y, float z) {
        super(model, rootNode, x, y, z);
    }

    /**
     * Returns true while any skill is in its pre-cooldown phase, and it blocks movement, new
     * skills and AI scanning.
     */
    public boolean isBeforeSkillCding(int frameId) {
        for (int i = skills.size - 1; i >= 0; i--) {
            SkillZ skill = skills.get(i);
            if (skill.isBeforeCding(frameId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has two phases. If some skill is already in its pre-cooldown phase, only the first one found
     * from the end is advanced, and the method returns so nothing new starts. Otherwise it looks
     * for the skill whose id equals key and starts it only if its cooldown is over.
     */
    public void checkSkill(int frameId) {
        for (int i = skills.size - 1; i >= 0; i--) {
            SkillZ skill = skills.get(i);
            if (skill.isBeforeCding(frameId)) {
                if (skill.isBeforeCdEndPoint(frameId)) {
                    // When the phase reaches its end point, the end hook runs and then the unit
                    // returns to idle.
                    skillBeforeEnd(frameId, skill);
                    this.onIdle();
                } else {
                    skillBeforeCding(skill, frameId);
                }
                return;
            }
        }
        for (int i = skills.size - 1; i >= 0; i--) {
            SkillZ skill = skills.get(i);
            if (skill.id == key) {
                if (skill.isCdEnd(frameId)) {
                    skill.culcCdEndFrameId(frameId);
                    skillBeforeStart(skill, frameId);
                    status = 4;
                }
                // key is cleared whether or not the skill fired, so a press during cooldown is
                // dropped, not queued.
                key = 127;
                break;
            }
        }
    }

    public void skillBeforeCding(SkillZ skill, int frameId) {
        //-- skill move ~
    }

    public void skillBeforeEnd(int frameId, SkillZ skill) {
        //---- skill end ~
    }

    public void skillBeforeStart(SkillZ skill, int frameId) {
        //---- skill start ~
    }

    /**
     * Assigning a weapon re-derives stats through WeaponHelper, and only the locally controlled
     * unit updates the weapon panel.
     */
    public void addWeapon(Weapon weap) {
        weapon = weap;
        WeaponHelper.refresh(this);
        if (isMy && effected) {
            stageGame.refreshWeapInfo();
        }
    }

    /**
     * Magazine reloading advances even while dizzy, but dizziness stops everything after it. A
     * shot in progress is advanced until its end point, where reduceShoot decides between
     * reloading and idling. A new shot starts only when the cooldown is over, key is -100 and the
     * weapon allows firing.
     */
    public void checkWeapon(int frameId) {
        if (weapon == null) {
            return;
        }
        if (weapon.changeMagazineDo(frameId)) {
            if (isMy && effected) {
                stageGame.refreshWeapInfo();
            }
        }
        if (buffs[BuffTypeT.DIZZY] > 0) {
            //no op;
            return;
        }
        if (weapon.isBeforeCding(frameId)) {
            if (weapon.isBeforeCdEndPoint(frameId)) {
                weapon.beforeCdEnd(frameId);
                if (weapon.reduceShoot(frameId)) {
                    this.weaponChangeMagazine(weapon);
                    status = 5;
                } else {
                    this.onIdle();
                }
            } else {
                weapon.beforeCding(frameId);
            }
            return;
        }
        if (weapon.isCdEnd(frameId) && key == -100) {
            if (weapon.canFireShoot(frameId)) {
                // Auto-aim searches the ring 1..attackRound and, if isAutoDir is on, turns the
                // unit and its characterDir toward the first target found before the shot.
                GameBlockT target = AoiCheckT.findAround(this, i, j, 1, attackRound, true);
                if (target != null && isAutoDir) {
                    justSetYaw(FixedMath.toInt(target.getX()) - FixedMath.toInt(getX()), FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ()));
                    FixedMath.rot(characterDir, transform);
                }
                weapon.culcCdEndFrameId(frameId);
                calcrit(weapon);
                weapon.start();
                this.weaponStart(weapon);
                status = 5;
                // After firing, an AI-driven unit that recently hit a wall drops its target so the
                // scan picks a fresh one.
                if (hitwall > 0 && isBecomeAi()) {
                    clearTarget();
                }
            }
        }
    }

    /**
     * A shot is critical only when critVal strictly exceeds the current seed entry; with critVal
     * 30, a seed of 25 crits and a seed of 30 does not. The cursor then wraps from 9 back to 0.
     */
    private void calcrit(Weapon weapon) {
        if (critVal > critSeed[critIdx]) {
            weapon.isCrit = true;
        } else {
            weapon.isCrit = false;
        }
        critIdx++;
        if (critIdx > 9) {
            critIdx = 0;
        }
    }

    public void weaponStart(Weapon weapon) {
        //插座事件；
    }

    public void weaponChangeMagazine(Weapon weapon) {
        //插座事件；
    }

    /**
     * The checks run in order: weapon, dizziness, ammo, cooldown. An empty magazine plays the
     * empty sound for the local unit even while the weapon is still cooling down.
     */
    public boolean canUseWeapon(int frameId) {
        if (weapon == null) {
            return false;
        }
        if (buffs[BuffTypeT.DIZZY] > 0) {
            //no op;
            return false;
        }
        if (weapon.bulletSize <= 0) {
            if (isMy && effected) {
                VGame.game.playSound("audio/fire/nonebullet.wav", position, isMy);
            }
            return false;
        }
        if (!weapon.isCdEnd(frameId)) {
            return false;
        }
        return true;
    }

    public boolean canChangeMag(int frameId) {
        if (weapon == null) {
            return false;
        }
        if (buffs[BuffTypeT.DIZZY] > 0) {
            //no op;
            return false;
        }
        return weapon.canChangeMagazine(frameId);
    }

    /**
     * This performs no dizziness check itself; callers are expected to have used canChangeMag,
     * although keyChange calls it directly for -101.
     */
    public void changeMag(int frameId) {
        if (weapon == null) {
            return;
        }
        weapon.changeMagazine(frameId);
        this.weaponChangeMagazine(weapon);
        status = 5;
    }

    /**
     * Returns the id of the last-listed learned skill whose cooldown has ended, or 127 when none
     * is ready, dizzy, or a skill is mid-phase; scanx and around store this as key.
     */
    public int canUseSkill(int frameId) {
        if (buffs[BuffTypeT.DIZZY] > 0) {
            //no op;
            return 127;
        }
        if (isBeforeSkillCding(frameId)) {
            return 127;
        }
        for (int i = skills.size - 1; i >= 0; i--) {
            SkillZ skill = skills.get(i);
            if (skill.level > 0) {
                if (skill.isCdEnd(frameId)) {
                    return skill.id;
                }
            }
        }
        return 127;
    }

    public boolean canUseSkill(int frameId, int key) {
        if (buffs[BuffTypeT.DIZZY] > 0) {
            //no op;
            return false;
        }
        // Turns a button code into a skills index: -100 gives 0 and -101 gives 1, while -99 gives
        // 99, which is rejected unless the list holds more than 99 skills.
        key = -key % 100;
        if (key >= skills.size) {
            return false;
        }
        SkillZ skill = skills.get(key);
        if (skill.level == 0) {
            return false;
        }
        // A lift skill is refused while liftMid is non-zero.
        if (skill.isLift) {
            if (liftMid != 0) {
                return false;
            }
        }
        if (!skill.isCdEnd(frameId)) {
            return false;
        }
        if (isBeforeSkillCding(frameId)) {
            return false;
        }
        return true;
    }

    /**
     * Clears all input, and calls the onIdle hook only when status is not already 1.
     */
    public void idle() {
        key = 127;
        toKey = 127;
        angle = 127;
        toAngle = 127;
        if (status != 1) {
            this.onIdle();
        }
    }

    public void deathState() {
        key = 127;
        toKey = 127;
        angle = 127;
        toAngle = 127;
    }

    /**
     * This does not search a path; it stores the cell as the target and always reports success.
     */
    @Deprecated
    public boolean findLoad(int bi, int bj) {
        targetI = bi;
        targetJ = bj;
        return true;
    }

    public void touchPadKeyUp() {
        if (!alive) {
            return;
        }
        // 121 is the stop code, so releasing the touch pad makes onControl halt walking.
        toAngle = 121;
        angleChange = true;
    }

    /**
     * Besides testing, this moves the unit between area cells when the position is accepted. The
     * position is truncated and divided by 4, so x 37.5 gives cell 9, and cells 0..20 exist on
     * each axis. Negative coordinates are rejected before truncation because casting -0.5 would
     * give 0.
     */
    public boolean isCollision(Vector3 pos) {
        if (pos.x < 0 || pos.z < 0) {
            return true;
        }
        int nextI = (int) pos.x;
        int nextJ = (int) pos.z;
        int nextGI = nextI / 4;
        int nextGJ = nextJ / 4;
        if (nextGI >= 21 || nextGJ >= 21) {
            return true;
        }
        if (AoiCheckT.getArea(nextGI, nextGJ).isFull()) {
            return true;//是否刚好和另一个同时点同一格子？
        }
        // Only types 0 and 2 are blocked by the stage map; other types pass over cells marked
        // there.
        if (type == 0 || type == 2) {
            if (stageGame.maps[nextGI][nextGJ] > 0) {
                //当前格子有回避值
                return true;
            }
        }
        // onCoordChange must run before i and j change because it removes the unit from the area
        // at the old indices.
        if (i != nextGI || j != nextGJ) {
            //报告当前有位置移动
            onCoordChange(i, j, nextGI, nextGJ);
            i = nextGI;
            j = nextGJ;
        }
        return false;
    }

    public boolean angleChange;
    public boolean leftChange;
    public boolean rightChange;

    /**
     * Clears combat stats, knockback, stuck state, target and buffs, so a revived unit starts
     * neutral; the local player also gets a sound and a view refresh.
     */
    public void revive() {
        alive = true;
        visible = true;
        hp = maxhp;
        atk = 0;
        power = 1;
        hitmax = 1;
        cd = 0;
        angle = 127;
        deadCount = 0;
        backCount = 0;
        kickedCount = 0;
        kickSpeed = 100;
        kickedDirx = 0;
        kickedDirz = 0;
        stuck = 0;
        stuckTime = 0;
        this.clearTarget();
        this.clearBuff();
        if (effected && isMy) {
            VGame.game.playSound("audio/7.ogg", position, true);
            stageGame.changeView();
        }
    }

    public void clearBuff() {
        for (int i = 0; i < buffs.length; i++) {
            if (buffs[i] > 0) {
                buffs[i] = 0;
            }
        }
    }

    /**
     * Order matters: knockback replaces all voluntary movement and skill checks, dizziness blocks
     * movement and skills, and heroes still run the weapon and regeneration steps either way. A
     * unit moves only when angle is a heading and no skill is mid-phase.
     */
    public void fixedUpdate(int frameId, byte action, boolean effectable) {
        // Copies the transform into position so everything below reads this frame's location.
        transform.getTranslation(position);
        effected = effectable;
        if (kickedCount > 0) {
            // onAttack sets kickedCount to 10, so the unit slides on counts 10 down to 7, four
            // moves in all, then stands for the rest before returning to status 5.
            if (kickedCount > 6) {
                this.move(kickedDirx, 0, kickedDirz, this.getSpeed());
            }
            kickedCount--;
            if (kickedCount < 1) {
                this.clearTarget();
                status = 5;
            }
        } else {
            if (buffs[BuffTypeT.DIZZY] == 0) {
                FixedMath.rot(characterDir, transform);
                if (this.isMoving()) {
                    if (!isBeforeSkillCding(frameId)) {
                        // backCount makes the unit step opposite its facing; scanx sets it to 10
                        // for a ranged unit retreating from a close target.
                        if (backCount > 0) {
                            this.move(-characterDir.x, characterDir.y, -characterDir.z, this.getSpeed());
                            backCount--;
                            if (backCount <= 0) {
                                status = 5;
                            }
                        } else {
                            // A first-person hero under player control moves along conYawIndex,
                            // while everyone else walks along characterDir.
                            if (isFirstView && isHero && !this.isBecomeAi()) {
                                this.moveControl();
                            } else {
                                this.move(characterDir, this.getSpeed());
                            }
                            this.onMoveForward(frameId);
                        }
                    }
                }
                if (!isHero) {
                    this.checkSkill(frameId);
                }
            }
        }
        if(isHero){
            this.checkWeapon(frameId);
            this.lifeRecover(frameId);
        }
        this.checkBuff(frameId);
        this.scanx(frameId);
        if (isHero) {
            this.onControl(frameId, action);
            // Each frame without input counts toward NO_ACTION_LIMIT, and any input resets it,
            // which switches the hero back from AI.
            if(action == 127){
                noActionCnt++;
            }else{
                noActionCnt = 0;
            }
        }
    }

    /**
     * Adds recover on every 40th frame, so recover 2 gives 2 hp per 40 frames, capped by addHp.
     */
    public void lifeRecover(int frameId){
        if(recover > 0){
            if(frameId % 40 == 0){
                addHp(recover);
            }
        }
    }

    public boolean isMoving() {
        return (angle >= 0 && angle <= 120);
    }

    /**
     * Codes 0..123 set angle, including the stop and turn codes, so isMoving becomes false for
     * 121..123.
     */
    public void onControl(int frameId, byte action) {
        if (action == 127) {
            return;
        }
        if (action >= 0 && action <= 123) {//方向盘
            angle = action;//121 arrived ,122 left 123 right 124 view
            if (isFirstView) {
                // In first person the heading is relative to the current yaw with 30 as straight
                // ahead; yaw 90 and action 30 give index 90.
                if (angle < 121) {
                    conYawIndex = norDegrees(yaw + angle - 30);
                } else if (angle == 122) {
                    this.setYaw(norDegrees(yaw - 4));
                    if (effected && isMy) {
                        this.focus(stageGame.camera);
                    }
                } else if (angle == 123) {
                    this.setYaw(norDegrees(yaw + 4));
                    if (effected && isMy) {
                        this.focus(stageGame.camera);
                    }
                } else if (status == 2) {
                    this.onIdle();
                }
            } else {
                // In third person the heading is used directly as the yaw.
                if (angle < 121) {
                    this.setYaw(angle);
                } else {
                    if (status == 2) {
                        this.onIdle();
                    }
                }
            }

        }
        // The button key is stored for checkWeapon and checkSkill, and keyChange handles only the
        // keys acted on at once.
        if (action >= -105 && action <= -99) {//button key
            key = action;
            keyChange(frameId, action);
        }
        // 124 lies outside 0..123, so switching the view leaves angle unchanged.
        if (action == 124) {
            isFirstView = !isFirstView;
            if (effected && isMy) {
                stageGame.changeView();
            }
        }
        // -1..-4 map to upgrade slots 0..3.
        if (action < 0 && action >= -4) {
            chooseSku(-(action + 1));
        }
    }

    public int noActionCnt;
    /**
     * This is static and shared by all units, so changing it changes when every hero switches to
     * AI.
     */
    public static int NO_ACTION_LIMIT = 40;

    /**
     * Only reload (-101) and the auto-aim toggle (-105) are handled here; fire and skill keys stay
     * in key for later steps.
     */
    public void keyChange(int frameId, byte action) {
        if (action == -101) {
            changeMag(frameId);
        } else if (action == -105) {
            isAutoDir = !isAutoDir;
            if (isMy) {
                stageGame.onChangeAutoDir(isAutoDir);
            }
        }
    }

    /**
     * choose must be 0..3. After applying one upgrade all slots are cleared, so a second choice
     * from the same offer does nothing.
     */
    public void chooseSku(int choose) {
        if (skus == null) {
            return;
        }
        Sku sku = skus[choose];
        if (sku == null) {
            return;
        }
        SkuHelper.proc(this, sku);
        Arrays.fill(skus, null);
    }

    /**
     * Makes six random draws from the level's rule list, keeps at most four, and drops any draw
     * whose id is already kept. If every draw returns the same id, only one slot is filled.
     */
    public void refreshSku() {
        if (skus == null) {
            skus = new Sku[4];
        }
        Arrays.fill(skus, null);
        Random ran = stageGame.random;
        mids.clear();
        Sku[] rules = SkuRule.getSkus(stageGame.level);
        int index = 0;
        for (int i = 0; i < 6; i++) {
            if (index <= 3) {
                Sku sku = rules[ran.nextInt(rules.length)];
                boolean reapt = false;
                for (Integer mid : mids) {
                    if (mid == sku.id) {
                        reapt = true;
                        break;
                    }
                }
                if (!reapt) {
                    mids.add(sku.id);
                    skus[index++] = sku;
                }
            }
        }
        if (effected && isMy) {
            stageGame.refreshHpInfo();
            DialogChoose dialog = (DialogChoose) stageGame.game.getDialog(DialogChoose.class);
            if (dialog != null) {
                dialog.viewsku();
            }
        }
    }
    /**
     * This is a static scratch list of ids taken during the current refreshSku call, cleared at
     * its start.
     */
    public static final Array<Integer> mids = new Array<>(4);

    /**
     * Starts walking on heading 0 with a 20-frame speed-up buff.
     */
    public void speedup(int frameId) {
        angle = 0;
        addBuff(frameId, BuffTypeT.SPEED_UP, 20);
    }

    /**
     * Heals through AoeUtilT with a value of 50; the sound and particle effect appear only when
     * effects are on and the unit is drawn.
     */
    public void hpadd(int frameId) {
        AoeUtilT.aoeDo(frameId, this, AoeUtilT.ADD_HP, 50);
        if (effected && drawing) {
            VGame.game.playSound("audio/3.ogg", position);
            ParticleEffekseer effect = EffekUtilA.get().hpadd;
            effect.transform.setTranslation(position.x, 0.2f, position.z);
            effect.play();
        }
    }

    public void move(Vector3 dir, int speed) {
        move(dir.x, dir.y, dir.z, speed);
    }

    /**
     * The vertical part of the direction is ignored. The step is scaled by speed in fixed-point
     * math, added to the current translation, and accepted only if isCollision passes.
     */
    public void move(float dx, float dy, float dz, int speed) {
        walkDir.set(dx, 0, dz);
        FixedMath.scl(walkDir, speed);
        transform.getTranslation(nextPostion);
        FixedMath.add(nextPostion, walkDir);
        if (!isCollision(nextPostion)) {
            setPosition(nextPostion);//理论上是和 情况不是很好，暂时就这样处理吧； 

            // After being stuck, stuckTime counts 20 successful moves and then drops the target so
            // a new one is chosen.
            stuck = 0;
            if (stuckTime > 0) {
                stuckTime--;
                if (stuckTime == 0) {
                    //-------- 搜索，需要一个重复搜索的时间调度；
                    this.clearTarget();
                }
            }
        } else {
            // On the eleventh blocked move in a row, an AI-driven unit turns aside through around
            // and starts the 20-move countdown.
            stuck++;
            if (stuck > 10) {
                if (!isHero || isBecomeAi()) {
                    this.around(stageGame.frameId);
                }
                stuckTime = 20;
                stuck = 0;
            }
        }
        // The camera follows only the local unit, and only while the player is not dragging the
        // view or using the minimap.
        if (effected && isMy && !stageGame.touchDraggeding && !stageGame.touchMinimap) {
            this.follow(stageGame.camera);
        }
    }
    
    /**
     * Moves along the precomputed table direction for conYawIndex. Unlike move, a blocked step is
     * simply skipped, with no stuck tracking.
     */
    public void moveControl(){
         if (conYawIndex < 0) {
            return;
        }
        float dz = FixedMath.M00_M22[conYawIndex];
        float dx = FixedMath.M02_M20[conYawIndex];
        walkDir.set(dx, 0, dz);
        FixedMath.scl(walkDir, this.getSpeed());
        transform.getTranslation(nextPostion);
        FixedMath.add(nextPostion, walkDir);
        if (!isCollision(nextPostion)) {
            setPosition(nextPostion);//理论上是和 情况不是很好，暂时就这样处理吧； 
        }
        if (effected && isMy && !stageGame.touchDraggeding && !stageGame.touchMinimap) {
            this.follow(stageGame.camera);
        } 
    }

    /**
     * A hero entering a cell that holds a live reward picks it up, and marking it not alive stops
     * a second unit taking it.
     */
    public void onCoordChange(int ox, int oz, int cx, int cz) {
        boolean removed = AoiCheckT.getArea(ox, oz).remove(this);
        if (!removed) {
            System.out.println(mid + " not remove = " + ox + " - " + oz);
            Thread.dumpStack();
        }
        AreaT list = AoiCheckT.getArea(cx, cz);
        if (list == null) {
            System.out.println(cx + " - " + cz + " not exit list");
        }
        list.add(this);
        if (list.reward != null) {
            if (list.reward.alive && isHero) {
                if (onPickedReward(list.reward)) {
                    list.reward.alive = false;
                    if (effected && drawing) {
                        VGame.game.playSound("audio/0.ogg", position, isMy);
                    }
                }
            }
        }
    }

    public void setY(float y) {
        setPosition(position.x, y, position.z);
    }

    /**
     * Rewards 1, 2 and 3 give 8, 16 and 32 experience. Any other reward gives nothing but still
     * counts as picked up.
     */
    public boolean onPickedReward(RewardT reward) {
        if (reward.mid == 1) {
            this.addExp(8);
        } else if (reward.mid == 2) {
            this.addExp(16);
        } else if (reward.mid == 3) {
            this.addExp(32);
        }
        return true;
    }

    /**
     * Knockback speed overrides everything, and slow (16) wins over speed-up (80) when both are
     * active.
     */
    public int getSpeed() {
        if (kickedCount > 0) {
            return kickSpeed;
        }
        int speedx = speed;
        //slow 减速
        if (buffs[BuffTypeT.SPEED_SLOW] > 0) {
            speedx = 16;
        } else if (buffs[BuffTypeT.SPEED_UP] > 0) {
            speedx = 80;
        }
        return speedx;
    }

    /**
     * Fire and reload presses are checked before being queued, while other keys are queued without
     * checks.
     */
    public void actionKeyDown(int frameId, byte key) {
        if (!alive) {
            return;
        }
        if (key == -100) {
            if (!this.canUseWeapon(frameId)) {
                return;
            }
        } else if (key == -101) {
            if (!this.canChangeMag(frameId)) {
                return;
            }
        }
        toKey = key;
        keyChange = true;
    }

    public boolean keyChange;

    public void actionKeyUp(int frameId, byte key) {
        if (!alive) {
            return;
        }
        // A release replaces the pending key unless the pending key is -99.
        if (toKey != -99) {
            toKey = key;
            keyChange = true;
        }
    }

    public void changeAutoDir() {
        if (!alive) {
            return;
        }
        toKey = -105;
        keyChange = true;
    }

    /**
     * A buff ends on the first frame after its stored frame, so a buff given at frame 100 for 50
     * frames lasts through 150 and clears at 151. When dizziness ends, the unit's height returns
     * to orgY and the bounce flags reset.
     */
    public void checkBuff(int frameId) {
        for (int i = 0; i < buffs.length; i++) {
            if (buffs[i] > 0) {
                if (frameId > buffs[i]) {
                    buffs[i] = 0;
                    if (i == BuffTypeT.SPEED_SLOW || i == BuffTypeT.SPEED_UP) {
                        status = 1;
                    }
                    if (i == BuffTypeT.DIZZY) {
                        transform.val[Matrix4.M13] = this.orgY;
                        up = false;
                        down = false;
                    }
                } else {
                    // Burning hits on every frame divisible by 10 while it lasts.
                    if (i == BuffTypeT.BURNING) {
                        if (frameId % 10 == 0) {
                            onBurning();
                        }
                    }
                }
            }
        }
    }

    public void addBuff(int frameId, int buff) {
        addBuff(frameId, buff, 0);
    }

    /**
     * A negative buff index is ignored. With no explicit time the durations are god 40, burning
     * 80, dizzy 60 and 50 otherwise. Re-adding a buff resets its end frame rather than extending
     * it.
     */
    public void addBuff(int frameId, int buff, int time) {
        if (buff < 0) {
            return;
        }
        if (time > 0) {
            buffs[buff] = frameId + time;
        } else {
            if (buff == BuffTypeT.GOD) {
                buffs[buff] = frameId + 40;
            } else if (buff == BuffTypeT.BURNING) {
                buffs[buff] = frameId + 80;
            } else if (buff == BuffTypeT.DIZZY) {
                buffs[buff] = frameId + 60;
            } else {
                buffs[buff] = frameId + 50;
            }
        }
        if (buff == BuffTypeT.DIZZY) {
            // Only type 0 starts the dizzy bounce that render animates.
            if (type == 0) {
                up = true;
            }
        }
        if (effected && drawing) {
            if (buff == BuffTypeT.GOD) {
                ParticleEffekseer god = EffekUtilA.get().god;
                god.transform.setTranslation(position.x, 1f, position.z);
                god.play();
            } else if (buff == BuffTypeT.SPEED_UP) {
                VGame.game.playSound("audio/wulin/swoosh.mp3", position, isMy);
            }
        }
    }

    public boolean isBecomeAi() {
        return noActionCnt >= GameBlockT.NO_ACTION_LIMIT;
    }

    /**
     * Runs for non-heroes and AI-driven heroes on every fifth frame, and never while dizzy or
     * mid-attack. It first tries to attack a target within attackRound. If there is none, it
     * chases the current target, or looks for one out to scanRound, and finally falls back to
     * autoFind.
     */
    public void scanx(int frameId) {
        if (isHero && !isBecomeAi()) {
            return;
        }
        if (buffs[BuffTypeT.DIZZY] > 0) {
            //no op;
            return;
        }
        if (frameId % 5 != 0) {
            return;
        }
        if (isHero) {
            if (weapon.isBeforeCding(frameId)) {
                return;
            }
        } else {
            if (isBeforeSkillCding(frameId)) {
                return;
            }
        }
        //attack
        if (hitwall < 2) {
            GameBlockT target = AoiCheckT.findAround(this, i, j, startRound, attackRound, true);
            if (target != null) {
                // This local key shadows the field until the branch ends; 127 means nothing is
                // ready, so the unit waits.
                int key = 127;
                if (isHero) {
                    if (weapon.canFireShoot(frameId)) {
                        key = -100;//使用搜索，制造一次假；
                    }
                } else {
                    key = canUseSkill(frameId);
                }
                int ox = FixedMath.toInt(target.getX()) - FixedMath.toInt(getX());
                int oz = FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ());
                // A ranged unit that is not stuck and has a low-type target closer than
                // attackRound faces it and backs away for 10 frames while keeping the attack key.
                if (ranged && stuck == 0 && target.type < 2 && FixedMath.calcH(i, j, target.i, target.j) < attackRound) {
                    justSetYaw(ox, oz);
                    backCount = 10;
                    angle = 0;
                    this.key = (byte) key;
                    return;
                } else {
                    //    -- 利用key == 127 做为攻击等待中的状态 處理；
                    if (key != 127) {
                        this.onAction(ox, oz, key);
                    }
                    return;
                }
            } else {
                // Here key is the field, since the local one is out of scope.
                key = 127;
            }
        } else {
            hitwall--;
        }
        // A speed-up buff suppresses chasing and searching.
        if (buffs[BuffTypeT.SPEED_UP] > 0) {
            return;
        }
        if (this.hasTarget()) {
            moveto();
        } else {
            if (scanRound > attackRound) {
                GameBlockT target = AoiCheckT.findAround(this, i, j, attackRound + 1, scanRound, true);
                if (target != null) {
                    this.setTargetPoint(target);
                    return;
                }
            }
            this.autoFind(frameId);
        }
    }

    /**
     * These hold the cell being chased; -1 in either means no target.
     */
    public int targetI = -1;
    public int targetJ = -1;

    public boolean hasTarget() {
        return targetI > -1 && targetJ > -1;
    }

    /**
     * Sets a heading only when not already moving, so the direction is chosen once per leg rather
     * than on every scan, and reaching the cell clears the target.
     */
    public void moveto() {
        int dx = targetI - i;
        int dz = targetJ - j;
        if (dx == 0 && dz == 0) {
            //arrived 
            this.clearTarget();
        } else {
            if (!isMoving()) {
                //angle move;
                justSetYaw(dx, dz);
                angle = 0;
            }
        }
    }

    public void setTargetPoint(GameBlockT target) {
        targetI = target.i;
        targetJ = target.j;
    }

    /**
     * Unlike clearTarget, this also runs idle, which can fire onIdle.
     */
    public void stop() {
        targetI = -1;
        targetJ = -1;
        this.idle();
    }

    public void clearTarget() {
        targetI = -1;
        targetJ = -1;
        key = 127;
        toKey = 127;
        angle = 127;
        toAngle = 127;
    }

    /**
     * Long-range seeking starts only after frame 400, and only for heroes and camp-2 units of type
     * below 2.
     */
    public void autoFind(int frameId) {
        if (frameId > 400) {
            if (isHero || (camp == 2 && type < 2)) {
                autoFindEachOther(frameId);
            }
        }
    }

    public void onAction(int ox, int oz, int key) {
        angle = 127;
        justSetYaw(ox, oz);
        this.key = (byte) key;
    }

    public void setHitwall() {
        hitwall = 3;
    }

    /**
     * Camp 1 picks the first live unit of type below 2 from another camp, in list order, and every
     * other camp picks the first living hero. The loop resets target to null on each mismatch, so
     * no match leaves it null.
     */
    public void autoFindEachOther(int frameId) {
        if (this.hasTarget()) {
            return;
        }
        if (buffs[BuffTypeT.SPEED_UP] > 0) {
            return;
        }
        GameBlockT target = null;
        if (camp == 1) {
            Array<GameBlockT> all = stageGame.units;
            for (int i = 0; i < all.size; i++) {
                target = all.get(i);
                if (target.alive && target.type < 2 && target.camp != camp) {
                    break;
                } else {
                    target = null;
                }
            }
        } else {
            for (GameBlockT blockT : stageGame.heros) {
                if (blockT.alive) {
                    target = blockT;
                    break;
                }
            }
        }
        if (target != null) {
            this.setTargetPoint(target);
        }
    }

    /**
     * Starts walking, arms an attack if one is ready, and turns 30 degrees, to one side for even
     * ids and the other for odd ids; id 7 at yaw 90 turns to 120.
     */
    public void around(int frameId) {
        angle = 0;
        if (isHero) {
            if (weapon.canFireShoot(frameId)) {
                key = -100;
            }
        } else {
            int key = canUseSkill(frameId);
            if (key != 127) {
                this.key = (byte) key;
            }
        }
        int a = ((id & 1) == 0) ? -30 : 30;
        int nextYaw = norDegrees(yaw + a);
        setYaw(nextYaw);
    }

    public void moveOnPath(Road road) {
        if (road.isDone()) {
            angle = 127;
            key = 127;
        } else {
            // Coord values are compared with swapped axes, y against i and x against j.
            Coord coord = road.peek();//(xline,gid)
            if (FixedMath.calcH(i, j, coord.y, coord.x) <= 0) {
                //arrived this point;
                road.next();
            } else {
                int nextYaw = FixedMath.calYaw(i, j, coord.y, coord.x);
                setYaw(nextYaw);
                angle = 0;
            }
        }
    }

    public void justSetYaw(int ox, int oz) {
        // The atan2_fp result is divided by 3 and then normalised to a yaw.
        int atan = FixedMath.atan2_fp(ox, oz);
        setYaw(norDegrees(atan / 3));
    }

    public void follow(PerspectiveCamera camera) {
        if (effected) {
            if (isFirstView) {
                this.focus(camera);
            } else {
                this.godFollow(camera);
            }
        }
    }

    public void godFollow(PerspectiveCamera camera) {
        // The camera keeps its height and direction and sits at a fixed offset of -65 in x and -40
        // in z from the unit.
        camera.position.set(position.x - 65f, camera.position.y, position.z - 40f);
        camera.update();
    }

    public void focus(PerspectiveCamera camera) {
        if (alive) {
            // Places the camera 6 units behind the facing and 6 above, and points it along the
            // facing while keeping its vertical direction component.
            camera.position.set(position).add(tmpV.set(characterDir).scl(-6f)).add(0, 6f, 0);
            camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
            camera.update();
        }
    }
    //melee ;

    public int liftMid;
    public boolean ranged;

    public void onLiftSuccess(int frameId) {
    }

    /**
     * Counts dead frames and hides the body on the 81st call with the default maximum.
     */
    public void onDeading() {
        deadCount++;
        if (deadCount > deadCountMax) {
            visible = false;
            deadCount = 0;
        }
    }

    /**
     * Damage is at least 1, and god mode skips the damage but not the hit effects. A killing hit
     * gives the shooter 1 experience if it is a hero, and a critical kill shows the damage as
     * text, at most 20 on screen, when the unit is in view.
     */
    public void onBulletCollision(BaseBulletT bullet, int frameId) {
        int atk = bullet.atk;
        if (atk < 1)
            atk = 1;
        if (!isGod) {
            addHp(-atk);
        }
        if (hp > 0) {
            this.onAttack(bullet, frameId);
        } else {
            // For these mid values the corpse is turned to the shooter's yaw before dying.
            if (mid == -10 || mid == -5 || mid == -3 || mid > 5) {
                setYaw(bullet.owner.yaw);
                FixedMath.rot(characterDir, transform);
            }
            this.doDead();
            if (bullet.owner.isHero) {
                bullet.owner.addExp(1);
            }
            if (bullet.isCrit) {
                if (effected && stageGame.critTexts.size < 20) {
                    if (isVisible(stageGame.camera)) {
                        this.projectx(stageGame.camera);
                        CritText text = CritText.obtain();
                        text.x = v3.x;
                        text.y = v3.y;
                        text.str = String.valueOf(atk);
                        stageGame.critTexts.add(text);
                    }
                }
            }
        }
    }

    /**
     * doGone runs first, so the stage sees a unit already marked dead and removed from its area.
     * Without effects the unit hides at once.
     */
    public void doDead() {
        this.doGone();
        stageGame.onBlockDeath(this);
        this.onDead();
        if (effected) {
            if (drawing) {
                setY(orgY);
            }
        } else {
            this.visible = false;
        }
    }

    public void doGone() {
        alive = false;
        // A type-2 unit frees its map cell, the value isCollision checks, except when mid is -9.
        if (type == 2 && mid != -9) {
            stageGame.maps[i][j] = 0;
        }
        this.removeFromArea();
        this.deathState();
    }

    /**
     * Each tick deals 8 damage unless god mode is on, and can kill the unit.
     */
    public void onBurning() {
        if (!alive) {
            return;
        }
        if (!isGod) {
            this.addHp(-8);
        }
        if (effected && drawing) {
            ParticleEffekseer firelittle = EffekUtilA.get().firelittle;
            firelittle.transform.setTranslation(position.x, 2.0f, position.z);
            firelittle.play();
        }
        if (hp <= 0) {
            doDead();
        }
    }

    public void removeFromArea() {
        if (!AoiCheckT.getArea(i, j).remove(this)) {
            System.out.println(" error ! list not removeValue !!");
        }
    }

    /**
     * hp is clamped to 0..maxhp, and reaching 0 here does not kill the unit; callers call doDead.
     */
    public void addHp(int v) {
        hp += v;
        if (hp > maxhp) {
            hp = maxhp;
        }
        if (hp < 0) {
            hp = 0;
        }
        //调血量回面板；
        if (isMy && effected) {
            stageGame.refreshHpInfo();
        }
    }

    /**
     * Raises hp by the same amount as maxhp, so a full unit stays full.
     */
    public void addMaxHp(int v) {
        maxhp += v;
        hp += v;
        if (effected) {
            if (isMy) {
                stageGame.refreshHpInfo();
            }
        }
    }

    /**
     * maxhp never drops below 1, and hp is cut down to fit it.
     */
    public void reduceMaxHp(int v) {
        maxhp -= v;
        if (maxhp < 1) {
            maxhp = 1;
        }
        if (hp > maxhp) {
            hp = maxhp;
        }
        if (effected) {
            if (isMy) {
                stageGame.refreshHpInfo();
            }
        }
    }

    /**
     * Applies the bullet's buff, and knocks back units of type below 2 when force exceeds mass;
     * force 60 against mass 20 slides the unit at speed 40 along the bullet's direction for 10
     * frames. The hit effect is skipped while a skill runs (status 4).
     */
    public void onAttack(BaseBulletT bullet, int frameId) {
        addBuff(frameId, bullet.buffType, bullet.buffValue);
        if (type < 2) {
            if (bullet.force > 0) {
                int sub = bullet.force - mass;
                if (sub > 0) {
                    kickedCount = 10;
                    kickSpeed = sub;
                    kickedDirx = bullet.dir.x;
                    kickedDirz = bullet.dir.z;
                }
            }
        }
        if (effected && drawing) {
            if (status != 4) {
                this.onAttackEffect();
                status = 5;
            }
        }
    }

    /**
     * The roll wobble starts only when facing yaw 0 and no wobble is running; render counts
     * attacking down.
     */
    public void onAttackEffect() {
        if (yaw == 0 && attacking == 0) {
            attacking = 2;
        }
    }
    public int attacking;

    /**
     * The threshold is levelExp times level, capped at 80 (0x50): level 3 needs 24, and level 11
     * would need 88 but needs 80. At most one level is gained per call, and the remainder carries
     * over.
     */
    public void addExp(int exp) {
        this.exp += exp;
        int needExp = levelExp * level;
        if (needExp > 0x50) {
            needExp = 0x50;
        }
        if (this.exp >= needExp) {
            this.exp -= needExp;
            level++;
            onLevelup();
        }
        if (isMy) {
            stageGame.refreshExp();
        }
    }

    /**
     * An AI-driven hero picks an upgrade at once, while the local player's game pauses for a
     * choice.
     */
    public void onLevelup() {
        this.refreshSku();
        if (isBecomeAi()) {
            int index = this.aiChooseSku();
            if (index != -1) {
                this.chooseSku(index);
            }
        } else {
            if (isMy) {
                stageGame.setPause();
            }
        }
    }

    /**
     * Returns the first filled slot whose kind is non-zero, or any filled slot when the weapon is
     * a gun. With slots of kind 0 and kind 2 and no gun, it returns 1.
     */
    public int aiChooseSku() {
        for (int i = 0; i < skus.length; i++) {
            Sku sku = skus[i];
            if (sku != null) {
                if (sku.kind != 0) {
                    return i;
                } else if (weapon != null && weapon.type == WeaponType.gun.ordinal()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void onDead() {
        visible = false;
    }

    public void onIdle() {
    }

    public void onMoveForward(int frameId) {
    }

    @Override
    public void draw(ShapeRenderer renderer) {
        drawProgress(renderer, hp, maxhp);
    }

    public void drawProgress(ShapeRenderer renderer, float value, float max) {
        if (camp == 1) {
            renderer.setColor(Color.GREEN);
        } else {
            renderer.setColor(Color.RED);
        }
        // hp 30 of 40 gives a 12-pixel bar. Negative ratios are clamped to 0, but ratios above 1
        // are not.
        float progress = value / max;
        if (progress < 0) {
            progress = 0f;
        }
        renderer.rect(v3.x - 6f, v3.y + 55f, 16f * progress, 2f);
    }

    @Override
    public void drawText(Batch batch, FreeBitmapFont font) {
        if (isMy) {
            font.setColor(Color.GOLD);
        } else {
            font.setColor(Color.WHITE);
        }
        font.draw(batch, name, v3.x - 20f, v3.y + 70f);
    }

    public void onSkillCdReduce() {
    }

    public boolean up, down;

    /**
     * While dizzy, the up phase rises by 1 per frame until the height exceeds 3, then by 0.1 until
     * it exceeds 5, and the down phase drops by 1 per frame back to orgY. This is tied to render
     * calls, not simulation frames.
     */
    @Override
    public void render(ModelBatch mb, Environment environment, float delta) {
        super.render(mb, environment, delta);
        if (!alive) {
            return;
        }
        if (buffs[BuffTypeT.DIZZY] > 0) {
            if (up) {
                if (transform.val[Matrix4.M13] > 3f) {
                    transform.val[Matrix4.M13] += 0.1f;
                } else {
                    transform.val[Matrix4.M13] += 1f;
                }
                if (transform.val[Matrix4.M13] > 5.0f) {
                    down = true;
                    up = false;
                }
            } else if (down) {
                transform.val[Matrix4.M13] -= 1f;
                if (transform.val[Matrix4.M13] < orgY) {
                    transform.val[Matrix4.M13] = orgY;
                    down = false;
                }
            }
            if (isMy && this.isFirstView) {
                focus(stageGame.camera);
            }
        }
        // The roll wobble applies only at yaw 0, and only to type 2 or higher or mid -6, setting
        // roll to 2 and then 1.
        if (attacking > 0) {
            if (yaw == 0) {
                if (type >= 2 || mid == -6) {
                    setRoll(attacking);
                    attacking--;
                }
            }
        }
    }
}
