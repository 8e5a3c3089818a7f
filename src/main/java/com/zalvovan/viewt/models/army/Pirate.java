/*
 * Defines a ranged pirate unit on top of GameBlockT. The render and callback overrides choose
 * animations and sounds from the status code, the active buffs and the angle, while the skill
 * hooks spawn projectiles into stageGame.bullets. Each skill hook branches on the skill id (-100
 * to -104). The start hook plays visuals, the per-frame hook fires on exact offsets from
 * beforeCdStartFrameId, and the end hook fires the shots that wait for the wind-up to finish.
 * Animation and sound run only when effected and drawing are both true, but projectiles and
 * movement are created either way, so game state never depends on whether the unit is drawn.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;
import com.zalvovan.viewt.models.bullet.ExocetA;
import com.zalvovan.viewt.models.bullet.PushNoneA;
import com.zalvovan.viewt.models.bullet.ShipT;
import com.zalvovan.viewt.models.weapon.Weapon;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

import var3d.net.center.VGame;

public class Pirate extends GameBlockT {


    public Pirate(Model model, float x, float y, float z) {
        super(model, x, y, z,true);
        init();
    }

    public void init() {
        // Base stats: maxhp and hp start equal so the unit spawns at full health.
        attackRound = 3;
        ranged = true;
        maxhp = 400;hp=400;
        speed=36;
    }

    /**
     * Configures skill -100 with cooldown 22 and beforeCd 12, then appends it to skills.
     */
    private void initSkill(){
        SkillZ skill=SkillZ.obtain();
        skill.id=-100;
        skill.level=1;
        skill.cd=22;
        skill.beforeCd=12;
        skills.add(skill);
    }
    @Override
    public void onSkillCdReduce(){
        // Lowers the cooldown of the skill at index 0 by 4, for example 22 becomes 18, and each
        // further call subtracts another 4.
        skills.get(0).cd-=4;
    }
    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        super.render(batch, environment,delta);
        if(alive){
            // Dizziness overrides every other animation. The status 6 guard starts the dizzy loop
            // only once instead of restarting it every frame, and the return skips the walk logic
            // while the buff lasts.
            if(buffs[BuffTypeT.DIZZY]>0){
                if(status!=6){
                    animationController.animate("pirate|dizzy", -1, animaSpeed, null, 0.2f);
                    status=6;
                }
                return;
            }
            // An angle from 0 to 120 selects the moving branch. Status 2 or 4, or a running
            // one-shot action, blocks a restart, so a walk loop that is already playing keeps its
            // phase.
            if(angle>=0&&angle<=120){
                if(status!=2&&status!=4&&!animationController.inAction){
                    // A slowed unit loops the hurt clip instead of walking. Otherwise walk plays
                    // at speed 1.5, negated to -1.5 while backCount is positive so that the clip
                    // runs in reverse.
                    if(buffs[BuffTypeT.SPEED_SLOW]>0)animationController.animate("pirate|hurt", -1, animaSpeed, null, 0.2f);
                    else animationController.animate("pirate|walk", -1, backCount>0?-1.5f:1.5f, null, 0.2f);
                    status=2;
                }
            }
        }
    }

    @Override
    public void onIdle() {
        // Idle plays the shoot clip once rather than a looping idle. Status 1 is set even when the
        // unit is not drawn, which keeps the render checks on status consistent.
        if(effected&&drawing){
            animationController.animate("pirate|shoot", 1, animaSpeed, null, 0.2f);
        }
        status=1;
    }
    @Override
    public void weaponChangeMagazine(Weapon weapon) {
        if(effected&&drawing){
            animationController.animate("pirate|change",1,animaSpeed,null,0.2f);
        }
    }
    @Override
    public void skillBeforeStart(SkillZ z,int frame) {
        // Skills -101 through -104 add the GOD buff from the starting frame, while -100 does not.
        if(z.id>=-104&&z.id<=-101)addBuff(frame,BuffTypeT.GOD);
        if(effected&&drawing){
            if(z.id==-100){
                animationController.animate("pirate|shoot",1,animaSpeed,null,0.2f);
                VGame.game.playSound("audio/wulin/bulletin.mp3", position,isMy);
            }else if(z.id==-101){
                animationController.animate("pirate|kick",1,animaSpeed,null,0.2f);
                VGame.game.playSound("audio/wulin/boxing.mp3", position,isMy);
            }else if(z.id==-102){
                animationController.animate("pirate|fireball",1,animaSpeed,null,0.2f);
                VGame.game.playSound("audio/wulin/wind.mp3", position,isMy);
            }else if(z.id==-103){
                animationController.animate("pirate|lift",1,animaSpeed,null,0.2f);
                VGame.game.playSound("audio/wulin/swoosh.mp3", position,isMy);
            }else if(z.id==-104){
                animationController.animate("pirate|power",1,animaSpeed,null,0.2f);
                VGame.game.playSound("audio/greenhat/seawater.mp3", position);
            }
        }
    }
    @Override
    public void skillBeforeCding(SkillZ z,int frame){
        // With beforeCdStartFrameId 100, kicking runs on frame 106 and kickEnd on frame 112. Each
        // check is an exact equality, so each one fires once per cast.
        if(z.id==-101){
            if(frame==z.beforeCdStartFrameId+6){
                kicking(frame);
            }
            if(frame==z.beforeCdStartFrameId+12)kickEnd();
        }else if(z.id==-103){
            // Skill -103 spawns the tractor 16 frames into the wind-up, and -104 launches the
            // three ships 10 frames in.
            if(frame==z.beforeCdStartFrameId+16)createTractor();
        }else if(z.id==-104){
            if(frame==z.beforeCdStartFrameId+10)shootFour();
        }
    }
    private void createTractor(){
        // Reads the AOI area of the unit's grid cell (i, j). If that area is full, nothing is
        // created; otherwise creatBlock0 receives id -18, this camp and the unit's x and z.
        AreaT area= AoiCheckT.getArea(i,j);
        if(area.isFull())return;
        stageGame.creatBlock0(i,j,camp,-18,area,position.x,position.z);
    }
    @Override
    public void skillBeforeEnd(int frame,SkillZ z) {
        // Skills -100 and -102 fire when the wind-up ends rather than on an offset frame.
        if(z.id==-100){
            shoot(frame);
        }else if(z.id==-102){
          shootTwo();
        }
    }
    @Override
    public void onAttackEffect(){
        // Unlike the other hooks, this plays without checking effected and drawing.
        animationController.animate("pirate|hit", 1, animaSpeed, null, 0.2f);
        VGame.game.playSound("audio/wulin/manhurt.wav", position,isMy);
    }
    private void shoot(int frame) {
        ExocetA bullet=ExocetA.obtain();
        bullet.owner=this;
        // Spawns at height 2 with yaw turned 30 degrees from the unit's and normalised by
        // norDegrees, while dir is set to characterDir below.
        bullet.setPositionAndYaw(position.x, 2, position.z, FixedMath.norDegrees(yaw+30));
        bullet.camp=camp;
        // Damage, power and hitmax are the unit's own values plus fixed bonuses, for example atk
        // 50 gives 85.
        bullet.atk=atk+35;
        bullet.aliveTime=16;
        bullet.speed=200;
        bullet.power=power+2;
        bullet.hitmax=hitmax+4;
        bullet.force=200;
        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);
        if(effected&&drawing){
            VGame.game.playSound("audio/wulin/bulletout.mp3", position,isMy);
            ParticleEffekseer oneSmoke= EffekUtilA.get().oneSmoke;
            oneSmoke.transform.setTranslation(position.x, 5, position.z);
            oneSmoke.play();
        }
    }
    public void kicking(int frame) {
        // Moves the unit 100 along characterDir before spawning, so the air ball starts from the
        // new position.
        move(characterDir,100);
        AirBallA bullet=AirBallA.obtain();
        bullet.owner=this;
        bullet.setPosition(position.x,4, position.z);
        bullet.camp=camp;
        bullet.atk=atk+30;
        bullet.power=power;
        bullet.speed=128;
        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);
    }
    public void kickEnd() {
        // The closing hit is stronger than the lunge ball: atk+35 instead of atk+30, plus aoe and
        // force 200.
        AirBallA bullet=AirBallA.obtain();
        bullet.owner=this;
        bullet.setPosition(position.x,4, position.z);
        bullet.camp=camp;
        bullet.atk=atk+35;
        bullet.power=power;
        bullet.speed=128;
        bullet.aoe=true;
        bullet.force=200;
        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);
    }

    public void shootTwo() {
        // Push wave spawned at the unit's full position, with a longer aliveTime (40) and larger
        // power and hitmax bonuses than the rifle shot.
        PushNoneA bullet=PushNoneA.obtain();
        bullet.owner=this;
        bullet.setPosition(position);
        bullet.camp=camp;
        bullet.atk=atk+30;
        bullet.aliveTime=40;
        bullet.speed=200;
        bullet.power=power+4;
        bullet.hitmax=hitmax+6;
        bullet.force=200;
        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);
        if(effected&&drawing){
            ParticleEffekseer pushlittle= EffekUtilA.get().pushlittle;
            pushlittle.transform.setTranslation(position);
            // Rotates the effect to the unit's yaw so that it faces the way the wave travels.
            FixedMath.setYaw(pushlittle.transform, yaw);
            pushlittle.play();
        }
    }

    public void shootFour() {
        // The centre ship starts at the model transform's translation, copied into tmpV, while the
        // side ships use position. It flies straight along characterDir with aliveTime 20, against
        // 30 for the side ships.
        transform.getTranslation(tmpV);
        ShipT ship=ShipT.obtain();
        ship.owner=this;
        ship.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
        ship.camp=camp;
        ship.atk=atk+40;
        ship.power=power+2;
        ship.hitmax=hitmax;
        ship.aliveTime=20;
        ship.force=80;
        ship.buffType=BuffTypeT.DIZZY;
        ship.dir.set(characterDir);
        stageGame.bullets.add(ship);
        ShipT ship1=createShip();
        // changeDir writes a direction 4 off yaw into FixedMath.tmpDir, which is copied at once
        // because the ship2 call reuses the same field. The yaw is set to match, giving a spread
        // of -4, 0 and +4.
        FixedMath.changeDir(ship1,yaw,4);
        ship1.dir.set(FixedMath.tmpDir);
        ship1.setYaw(norDegrees(yaw+4));
        stageGame.bullets.add(ship1);
        ShipT ship2=createShip();
        FixedMath.changeDir(ship2,yaw,-4);
        ship2.dir.set(FixedMath.tmpDir);
        ship2.setYaw(norDegrees(yaw-4));
        stageGame.bullets.add(ship2);
        if(effected&&drawing)VGame.game.playSound("audio/greenhat/seawater.mp3", position);
    }
    private ShipT createShip(){
        // Shared setup for the two side ships; the caller still sets direction and yaw.
        ShipT ship=ShipT.obtain();
        ship.owner=this;
        ship.setPosition(position.x, position.y, position.z);
        ship.camp=camp;
        ship.atk=atk+40;
        ship.aliveTime=30;
        ship.power=power+2;
        ship.hitmax=hitmax;
        ship.force=80;
        ship.buffType=BuffTypeT.DIZZY;
        return ship;
    }
    @Override
    public void onDead(){
        if(effected&&drawing){
            // setAnimation switches straight to the death clip with no transition. When the unit
            // is not drawn, it is simply hidden instead.
            animationController.setAnimation("pirate|die",1,animaSpeed,null);
            VGame.game.playSound("audio/wulin/mandie.mp3", position,isMy);
        }else visible=false;
    }
}
