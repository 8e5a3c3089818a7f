/*
 * Bot is a ranged mech unit driven by five pooled skills with ids -100 to -104. skillBeforeStart
 * grants invulnerability and plays the cue for a skill. skillBeforeCding then fires frame-timed
 * actions counted from beforeCdStartFrameId, and skillBeforeEnd adds a dash for -102. Every
 * projectile is taken from a pool, stamped with this owner, camp and atk, and added to
 * stageGame.bullets. Particles, animations and sounds mostly run only when effected and drawing
 * are both set, so gameplay state never depends on them.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.LiftHelper;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;
import com.zalvovan.viewt.models.bullet.AmmoUziA;
import com.zalvovan.viewt.models.bullet.LaserNoneA;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

import var3d.net.center.VGame;

public class Bot extends GameBlockT{
    public Bot(Model model, float px, float py, float pz) {
        super(model, px, py, pz, true);
        init();
    }

    /**
     * initSkill must fill skills before LiftHelper.clear is called on this unit.
     */
    public void init() {
        maxhp = hp = 2000;
        attackRound = 3;
        ranged = true;
        speed = 40;
        mass = 60;
        initSkill();
        LiftHelper.clear(this);

    }


    /**
     * Each trigger offset used in skillBeforeCding stays below that skill's beforeCd: +14 against
     * 18 for -101, +16 against 26 for -103, and +10 against 16 for -104.
     */
    private void initSkill(){
        SkillZ z;
        z = SkillZ.obtain();
        z.id = -100;
        z.level = 1;
        z.cd = 20;
        z.beforeCd = 14;
        skills.add(z);

        SkillZ z1 = SkillZ.obtain();
        z1.id = -101;
        z1.cd = 200;
        z1.beforeCd = 18;
        skills.add(z1);

        SkillZ z2 = SkillZ.obtain();
        z2.id = -102;
        z2.cd = 400;
        z2.beforeCd = 22;
        skills.add(z2);
        //磁力抓取
        SkillZ z3 = SkillZ.obtain();
        z3.id = -103;
        // This is the only skill marked as a lift rather than a shot. Its success arrives through
        // onLiftSuccess.
        z3.isShoot = false;
        z3.isLift = true;
        z3.cd = 400;
        z3.beforeCd = 26;
        skills.add(z3);

        SkillZ z4 = SkillZ.obtain();
        z4.id = -104;
        z4.cd = 800;
        z4.beforeCd = 16;
        skills.add(z4);

        // z already received level 1 when it was created. The other four skills get their levels
        // here.
        z1.level = 1;
        z2.level = 1;
        z3.level = 1;
        z4.level = 1;
    }


    @Override
    public void render(ModelBatch modelBatch, Environment lights, float deltaTime) {
        super.render(modelBatch, lights, deltaTime);
        if(alive){
            // While the unit is dizzy, status is pinned to 6 and no walk or run animation is
            // chosen.
            if(buffs[BuffTypeT.DIZZY] > 0){
                if(status != 6){
                    status = 6;
                }
            }else if(angle >= 0 && angle <= 120){
                // Walking starts only when angle is between 0 and 120, the status is not already 2
                // or 4, and no action animation is playing.
                if(status != 2 && status != 4 && !animationController.inAction){
                    //行走动画
                    if(buffs[BuffTypeT.SPEED_UP] > 0){
                        //播放奔跑动画
                        animationController.animate("bot|run", -1, animaSpeed, null, 0.2f);
                    }else{
                        // A positive backCount plays the walk at -1.5 speed, which runs the
                        // animation in reverse while the unit backs off.
                        animationController.animate("bot|walk", -1, backCount > 0 ? -1.5f : 1.5f, null, 0.2f);
                    }
                    status = 2;
                }
            }
        }
    }

    @Override
    public void onIdle() {
        // The idle animation is skipped when key is -100. status still becomes 1 in every case.
        if(effected && drawing && key != -100){
            //空闲动画
            animationController.animate("bot|walk", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillBeforeStart(SkillZ z, int frameId) {
        // Skills -101 through -104 make the bot GOD-buffed during their wind-up; the basic shot
        // -100 does not.
        if(z.id >= -104 && z.id <= -101){
            addBuff(frameId, BuffTypeT.GOD);
        }
        if(effected && drawing){
            //技能提前动画
            if(z.id == -100){
                animationController.animate("bot|walk", 1, animaSpeed, null, 0.2f);
                VGame.game.playSound("audio/fire/gatling.mp3", position, isMy);
            }else if(z.id == -101){
                animationController.animate("bot|look", 1, animaSpeed, null, 0.2f);
                VGame.game.playSound("audio/mech/attack1.mp3", position, isMy);
            }else if(z.id == -102){
                //飞行攻击
                animationController.animate("bot|fly", 1, animaSpeed, null, 0.2f);
                VGame.game.playSound("audio/mech/attack1.mp3", position, isMy);
            }else if(z.id == -103){
                animationController.animate("bot|lift", 1, animaSpeed, null, 0.2f);
                VGame.game.playSound("audio/wulin/swoosh.mp3", position, isMy);
            }else if(z.id == -104){
                animationController.animate("bot|around", 1, animaSpeed, null, 0.2f);
                VGame.game.playSound("audio/mech/attack2.mp3", position, isMy);
            }
        }
    }

    @Override
    public void onLiftSuccess(int frameId) {
        LiftHelper.onLiftSuccess(this, frameId);
    }

    @Override
    public void skillBeforeCding(SkillZ z, int frameId) {
        if(z.id == -100){//点射
            // The shot fires when frameId is divisible by (6 - cd), using the unit's cd rather
            // than z.cd. For example, cd 0 fires every 6th frame and cd 2 fires every 4th frame.
            if(frameId % (6 - cd) == 0){
                shoot(frameId);
            }
        }else if(z.id == -101){
            //光幕激光
            if(frameId == z.beforeCdStartFrameId + 2){
                lookLeft();
            }else if(frameId == z.beforeCdStartFrameId + 8){
                lookMiddle();
            }else if(frameId == z.beforeCdStartFrameId + 14){
                lookRight();
            }
        }else if(z.id == -102){
            // Take beforeCdEndFrameId 100 as an example. stopFrame is then 90, so dizzying air
            // balls fire on frames 84, 88 and so on below 90, and frame 90 fires the single
            // area-of-effect ball.
            int stopFrame = z.beforeCdEndFrameId - 10;
            if(frameId < stopFrame && frameId % 4 == 0){
                flying();
            }
            if(frameId == stopFrame){
                flyEnd();
            }
        }else if(z.id == -103){
            if(frameId == z.beforeCdStartFrameId + 16){
                createRoller();
            }
        }else if(z.id == -104){
            if(frameId == z.beforeCdStartFrameId + 10){
                shootFourEnd();
            }
        }
    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ z) {
        if(z.id == -102){
            // The dash along characterDir comes only after the fly wind-up ends, so the air balls
            // are launched from the starting spot.
            move(characterDir, 1100);
        }
    }

    private void createRoller(){
        // If the area is full, no roller is created. Otherwise a kind -13 block is created at the
        // bot's current x and z.
        AreaT area = AoiCheckT.getArea(i, j);
        if(area.isFull()){
            return;
        }
        stageGame.creatBlock0(i, j, camp, -13, area, position.x, position.z);
    }

    @Override
    public void onAttackEffect() {
        //播放受击动画
        animationController.animate("bot|hit", 1, animaSpeed, null, 0.2f);
        VGame.game.playSound("audio/wulin/manhurt.wav", position, isMy);
    }

    /**
     * Each call releases three bullets: one along characterDir, plus a ±2 degree pair from
     * batchCreateAmmoUziA(1). The muzzle effect sits 2 units ahead and 4.5 units up.
     */
    public void shoot(int frameId){//发射子弹
        AmmoUziA ammo = createTwoAmmoUziA(position.x, 2.4f, position.z);
        ammo.setYaw(yaw);
        ammo.dir.set(characterDir);
        stageGame.bullets.add(ammo);
        batchCreateAmmoUziA(1);
        if(effected && drawing){
            ParticleEffekseer particleEffekseer = EffekUtilA.get().hit_effx;
            tmpV.set(position).add(characterDir.x * 2, 4.5f, characterDir.z * 2);
            particleEffekseer.transform.setTranslation(tmpV);
            particleEffekseer.play();
        }
    }

    /**
     * For a count n, this creates 2n bullets at ±2, ±4 and so on up to ±2n degrees from yaw.
     * FixedMath.tmpDir is copied into each bullet's dir right after its changeDir call, and these
     * side bullets ignore walls.
     */
    public void batchCreateAmmoUziA(int count){
        for(int i = 1; i <= count; i++){
            int angle = i * 2;
            AmmoUziA ammo = createTwoAmmoUziA(position.x, 2.4f, position.z);
            FixedMath.changeDir(ammo, yaw, angle);
            ammo.dir.set(FixedMath.tmpDir);
            ammo.checkHitWall = false;
            stageGame.bullets.add(ammo);

            ammo = createTwoAmmoUziA(position.x, 2.4f, position.z);
            FixedMath.changeDir(ammo, yaw, -angle);
            ammo.dir.set(FixedMath.tmpDir);
            ammo.checkHitWall = false;
            stageGame.bullets.add(ammo);
        }
    }

    /**
     * Builds one pooled bullet with atk equal to the unit's atk + 5, aliveTime 20, speed 160 and
     * force 60. power and hitmax are copied from the unit.
     */
    private AmmoUziA createTwoAmmoUziA(float px, float py, float pz){
        AmmoUziA ammo = AmmoUziA.obtain();
        ammo.owner = this;
        ammo.setPosition(px, py, pz);
        ammo.camp = camp;
        ammo.atk = atk + 5;
        ammo.aliveTime = 20;
        ammo.force = 60;
        ammo.speed = 160;
        ammo.power = power;
        ammo.hitmax = hitmax;
        return ammo;
    }

    public void lookLeft(){
        //向左发射激光
        LaserNoneA laser = createLaserNone(position.x, 4.0f, position.z, yaw);
        //修正弹道
        FixedMath.changeDir(laser, yaw, 8);
        // FixedMath.changeDir writes its result to FixedMath.tmpDir, which is copied into the
        // laser's dir before anything else can call it.
        laser.dir.set(FixedMath.tmpDir);
        stageGame.bullets.add(laser);
        if(effected && drawing){
            ParticleEffekseer particleEffekseer = EffekUtilA.get().laser5;
            particleEffekseer.transform.setTranslation(position.x, 6.0f, position.z);
            // The effect is turned by the same +8 degrees as the laser, normalised with
            // norDegrees.
            FixedMath.setYaw(particleEffekseer.transform, norDegrees(yaw + 8));
            particleEffekseer.play();
        }
    }

    public void lookMiddle(){
        //正前方激光
        LaserNoneA laser = createLaserNone(position.x, 4.0f, position.z, yaw);
        laser.dir.set(characterDir);
        stageGame.bullets.add(laser);
        if(effected && drawing){
            ParticleEffekseer particleEffekseer = EffekUtilA.get().laser5;
            particleEffekseer.transform.setTranslation(position.x, 6.0f, position.z);
            FixedMath.setYaw(particleEffekseer.transform, yaw);
            particleEffekseer.play();
        }
    }

    public void lookRight(){
        LaserNoneA laser = createLaserNone(position.x, 4.0f, position.z, yaw);
        FixedMath.changeDir(laser, yaw, -8);
        laser.dir.set(FixedMath.tmpDir);
        stageGame.bullets.add(laser);
        if(effected && drawing){
            // Only the right-hand laser plays the sound, so a full three-laser sweep produces one
            // sound.
            VGame.game.playSound("audio/mech/laser.mp3", position, isMy);
            ParticleEffekseer particleEffekseer = EffekUtilA.get().laser5;
            particleEffekseer.transform.setTranslation(position.x, 6.0f, position.z);
            FixedMath.setYaw(particleEffekseer.transform, norDegrees(yaw - 8));
            particleEffekseer.play();
        }
    }


    /**
     * Air balls are fired from 6 units above the bot. They carry DIZZY and force 100, while the
     * smoke effect plays near the ground at height 1.
     */
    public void flying(){
        AirBallA ammo = AirBallA.obtain();
        ammo.owner = this;
        ammo.setPosition(position.x, position.y + 6.0f, position.z);
        ammo.camp = camp;
        ammo.speed = 100;
        ammo.force = 100;
        ammo.atk = atk + 5;
        ammo.power = power;
        ammo.hitmax = hitmax;
        ammo.buffType = BuffTypeT.DIZZY;
        ammo.dir.set(characterDir);
        stageGame.bullets.add(ammo);

        if(effected && drawing){
            ParticleEffekseer particleEffekseer = EffekUtilA.get().smoke;
            particleEffekseer.transform.setTranslation(position.x, 1.0f, position.z);
            particleEffekseer.play();
        }
    }

    /**
     * This closing ball doubles the force to 200, is marked aoe and carries no buffType, unlike
     * the balls from flying.
     */
    public void flyEnd(){
        AirBallA ammo = AirBallA.obtain();
        ammo.owner = this;
        ammo.setPosition(position.x, position.y + 6.0f, position.z);
        ammo.camp = camp;
        ammo.speed = 100;
        ammo.force = 200;
        ammo.atk = atk + 5;
        ammo.power = power;
        ammo.aoe = true;
        ammo.dir.set(characterDir);
        stageGame.bullets.add(ammo);

        if(effected && drawing) {
            ParticleEffekseer particleEffekseer = EffekUtilA.get().smoke;
            particleEffekseer.transform.setTranslation(position.x, 1.0f, position.z);
            particleEffekseer.play();
        }
    }

    public void shootFourEnd(){
        // The eight lasers start from the transform's current translation at height 5 and point in
        // eight directions 45 degrees apart. Each diagonal uses 0.5 components.
        transform.getTranslation(tmpV);
        int height = 5;
        LaserNoneA laser = createLaserNone(tmpV.x, height, tmpV.z, 0);
        laser.dir.set(0, 0, 1);
        stageGame.bullets.add(laser);

        laser = createLaserNone(tmpV.x, height, tmpV.z, 15);
        laser.dir.set(0.5f, 0, 0.5f);
        stageGame.bullets.add(laser);

        laser = createLaserNone(tmpV.x, height, tmpV.z, 30);
        laser.dir.set(1, 0, 0);
        stageGame.bullets.add(laser);

        laser = createLaserNone(tmpV.x, height, tmpV.z, 45);
        laser.dir.set(0.5f, 0, -0.5f);
        stageGame.bullets.add(laser);

        laser = createLaserNone(tmpV.x, height, tmpV.z, 60);
        laser.dir.set(0, 0, -1);
        stageGame.bullets.add(laser);

        laser = createLaserNone(tmpV.x, height, tmpV.z, 75);
        laser.dir.set(-0.5f, 0, -0.5f);
        stageGame.bullets.add(laser);

        laser = createLaserNone(tmpV.x, height, tmpV.z, 90);
        laser.dir.set(-1, 0, 0);
        stageGame.bullets.add(laser);

        laser = createLaserNone(tmpV.x, height, tmpV.z, 105);
        laser.dir.set(-0.5f, 0, 0.5f);
        stageGame.bullets.add(laser);

        if(effected && drawing){
            ParticleEffekseer particleEffekseer = EffekUtilA.get().laserAll;
            particleEffekseer.transform.setTranslation(position.x, height,  position.z);
            particleEffekseer.play();
            VGame.game.playSound("audio/mech/laser.mp3", position, isMy);
        }
    }

    /**
     * Lasers get atk equal to the unit's atk + 10, aliveTime 12, speed 260 and a fixed power of 8.
     * They carry BURNING, which is the buffType that sets a CampFire alight.
     */
    private LaserNoneA createLaserNone(float px, float py, float pz, int angle){//射出激光
        LaserNoneA ammo = LaserNoneA.obtain();
        ammo.owner = this;
        ammo.setPosition(px, py, pz);
        ammo.camp = camp;
        ammo.atk = atk + 10;
        ammo.aliveTime = 12;
        ammo.speed = 260;
        ammo.power = 8;
        ammo.buffType = BuffTypeT.BURNING;
        return ammo;
    }


    @Override
    public void onDead() {
        //播放死亡动画
        if(effected && drawing){
            // When the bot is not drawn, it is hidden at once instead of playing the death
            // animation.
            animationController.setAnimation("bot|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/wulin/mandie.mp3", position, isMy);
        }else{
            visible = false;
        }
    }
}
