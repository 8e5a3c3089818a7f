/*
 * Defines a ranged healer unit with a spark shot (skill -100) and a long-cooldown area heal (skill
 * -101), plus its own target scan. scanx works every fifth frame. It first tries the heal when
 * findAround with the final flag false finds a unit, then looks for a target with the flag true.
 * With a target it either turns and fires in place or calls onAction; otherwise it moves toward a
 * target or searches. Skill effects fire on fixed offsets from beforeCdStartFrameId, and visuals
 * play only when effected and drawing are both set.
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
import com.zalvovan.viewt.models.bullet.SparkA;
import com.zalvovan.viewt.utils.AoeUtilT;
import com.zalvovan.viewt.utils.AoiCheckT;

import var3d.net.center.VGame;

public class Priest extends GameBlockT {
    public Priest(Model model, float x, float y, float z) {
        super(model, x, y, z,true);
        init();
    }

    protected void init(){
        ranged=true;//是否远程
        hp=300;maxhp=300;
        // scanx compares attackRound against the calcH grid distance.
        scanRound=2;
        attackRound=2;
        mass=40;
        initSkill();
    }

    private void initSkill(){
        SkillZ skill=SkillZ.obtain();
        skill.id=-100;
        skill.level=1;
        // Spark has cooldown 60 and wind-up 16, while the heal below has cooldown 400 and wind-up
        // 20, so the heal is cast far less often.
        skill.cd=60;
        skill.beforeCd=16;
        skills.add(skill);

        SkillZ skill1=SkillZ.obtain();
        skill1.id=-101;
        skill1.level=1;
        skill1.cd=400;
        skill1.beforeCd=20;
        skills.add(skill1);
    }

    @Override
    public void render(ModelBatch batch, Environment environment,float delta) {
        super.render(batch, environment,delta);
        if(alive){
            if(angle>=0&&angle<=120){
                if(status!=2&&status!=4){
                    animationController.animate("priest|walk", -1, animaSpeed, null, 0.2f);
                    status=2;
                }
            }
        }
    }
    @Override
    public void onIdle() {
        if(effected&&drawing) {
            animationController.animate("priest|idle", 1, animaSpeed, null, 0.2f);
        }
        status=1;
    }
    @Override
    public void onAttackEffect(){
        animationController.animate("priest|hit", 1, animaSpeed, null, 0.2f);
    }

    @Override
    public void scanx(int frame) {
        // Heroes, dizzy units and units in a wind-up skip scanning. The frame % 5 check limits
        // scans to frames 0, 5, 10 and so on.
        if (isHero) return;
        if(buffs[BuffTypeT.DIZZY]>0)return;
        if (frame % 5!=0)return;
        if(isBeforeSkillCding(frame))return;
        // The heal takes priority: when a unit is found and skill -101 is ready, key is set and
        // the attack search is skipped.
        if(AoiCheckT.findAround(this, i, j, 1,attackRound,false)!=null&&canUseSkill(frame,-101)){
            key=-101;
            return ;
        }
        // hitwall counts down once per scan. While it is 2 or more, targeting is skipped and the
        // unit only moves or searches.
        if (hitwall < 2) {
            GameBlockT target = AoiCheckT.findAround(this, i, j,1, attackRound, true);
            if (target != null) {
                int keyx=canUseSkill(frame);
                int dx=FixedMath.toInt(target.getX())-FixedMath.toInt(getX());
                int dz=FixedMath.toInt(target.getZ())-FixedMath.toInt(getZ());
                // A ranged, unstuck unit whose target has type below 2 and lies within attackRound
                // turns in place, sets backCount 10 and angle 0, and queues keyx, which may be
                // 127. Otherwise onAction runs only when keyx is not 127.
                if(ranged&&stuck==0&&target.type<2&&FixedMath.calcH(i, j, target.i, target.j)<attackRound){
                    justSetYaw(dx,dz);
                    backCount=10;angle=0;key=(byte)keyx;
                }else if(keyx!=127)onAction(dx, dz, keyx);
                return;
            }else key=127;
        } else hitwall--;
        // While SPEED_UP is active, the unit neither chases nor searches on this scan.
        if(buffs[BuffTypeT.SPEED_UP]>0)return;
        if (hasTarget()) {
            moveto();
        } else {
            autoFind(frame);
        }
    }

    @Override
    public void skillBeforeStart(SkillZ z,int frame) {
        if(effected&&drawing){
            if(z.id==-100){
                animationController.animate("priest|attack", 1, animaSpeed, null, 0.2f);
            }else if(z.id==-101){
                animationController.animate("priest|holy", 1, animaSpeed, null, 0.2f);
            }
        }
    }
    @Override
    public void skillBeforeEnd(int frame,SkillZ z) {}

    @Override
    public void skillBeforeCding(SkillZ z,int frame) {
        if(z.id==-100){
            // The spark fires 5 frames into its wind-up, and the heal lands 8 frames into its own.
            if(frame==z.beforeCdStartFrameId+5)shoot();
        }else if(z.id==-101){
            if(frame==z.beforeCdStartFrameId+8)shootOne(frame);
        }
    }

    public void shoot(){
        SparkA bullet=SparkA.obtain();
        bullet.owner=this;
        bullet.setPosition(position.x, 1, position.z);
        bullet.camp=camp;
        // Damage is a flat 20 and does not scale with the unit's atk.
        bullet.atk=20;
        bullet.speed=250;
        bullet.aliveTime=4;
        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);
        if(effected&&drawing) VGame.game.playSound("audio/fire/chop.mp3", position, isMy);
    }

    public void shootOne(int frame){
        // Applies ADD_HP with value 50 through AoeUtilT around this unit, and the heal runs
        // whether or not the unit is drawn.
        AoeUtilT.aoeDo(frame,this,AoeUtilT.ADD_HP,50);
        if(effected&&drawing){
            VGame.game.playSound("audio/3.ogg", position);
            ParticleEffekseer hpadd=EffekUtilA.get().hpadd;
            hpadd.transform.setTranslation(position.x, 0.2F, position.z);
            hpadd.play();
        }
    }
    @Override
    public void onDead(){
        if(effected&&drawing){
            animationController.animate("priest|die", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/womandeath.mp3", position);
        }else visible=false;
    }
}
