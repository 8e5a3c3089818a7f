/*
 * Defines a small, fast ranged rat unit with a bite shot (-100) and a leap (-101), both resolved
 * when the wind-up ends. Each spawns an AirBallA at the unit's position with atk+15. The leap also
 * sets power 2, force 60, a SPEED_SLOW buff and a longer aliveTime, then moves the unit 600 along
 * characterDir. Sounds and animations play only when effected and drawing are both set.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;

import var3d.net.center.VGame;

public class Rat extends GameBlockT {
    public Rat(Model model, float x, float y, float z) {
        super(model, x, y, z,true);
        init();
    }

    protected void init(){
        shadowRadius=2;
        hp=150;maxhp=150;
        ranged=true;//是否远程
        attackRound=2;
        scanRound=4;
        speed=38;
        initSkill();
    }
    private void initSkill(){
        SkillZ skill=SkillZ.obtain();
        skill.id=-100;
        skill.level=1;
        skill.cd=30;
        skill.beforeCd=8;
        skills.add(skill);

        SkillZ skill1=SkillZ.obtain();
        skill1.id=-101;
        skill1.level=1;
        skill1.cd=60;
        skill1.beforeCd=10;
        skills.add(skill1);
    }

    @Override
    public void render(ModelBatch batch, Environment environment,float delta) {
        super.render(batch, environment,delta);
        if(alive){
            if(angle>=0&&angle<=120){
                // Only status 2 blocks a restart here. Walk runs at speed 2, negated to -2 while
                // backCount is positive.
                if(status!=2){
                    animationController.animate("rat|walk", -1, backCount>0?-2:2, null, 0.2f);
                    status=2;
                }
            }
        }
    }

    @Override
    public void onIdle() {
        // No idle clip is used: idle plays one pass of the walk animation.
        if(effected&&drawing) animationController.animate("rat|walk", 1, animaSpeed, null, 0.2f);
        status=1;
    }
    @Override
    public void skillBeforeStart(SkillZ z,int frame) {
        if(effected&&drawing){
            if(z.id==-100){
                animationController.animate("rat|attack", 1, animaSpeed, null, 0.2f);
            }else if(z.id==-101){
                animationController.animate("rat|jump", 1, animaSpeed, null, 0.2f);
            }
        }
    }
    @Override
    public void skillBeforeEnd(int frame,SkillZ z) {
        if(z.id==-100){
            shoot();
        }else if(z.id==-101){
            jump();
        }
    }
    public void jump() {
        AirBallA bullet=AirBallA.obtain();
        bullet.owner=this;
        // The projectile starts from the leap's starting point, because move runs only after it
        // has been added.
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp=camp;
        bullet.atk=atk+15;
        bullet.power=2;
        bullet.force=60;
        bullet.buffType=BuffTypeT.SPEED_SLOW;
        bullet.dir.set(characterDir);
        bullet.aliveTime=8;
        stageGame.bullets.add(bullet);
        if(effected&&drawing) VGame.game.playSound("audio/dragon/atk.mp3", bullet.position);
        // Moves the unit 600 along characterDir, six times the pirate's lunge of 100.
        move(characterDir,600);
    }
    public void shoot() {
        AirBallA bullet=AirBallA.obtain();
        bullet.owner=this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp=camp;
        bullet.atk=atk+15;
        bullet.dir.set(characterDir);
        // The plain bite keeps the default power and force and lives 4 against the leap's 8.
        bullet.aliveTime=4;
        stageGame.bullets.add(bullet);
        if(effected&&drawing) VGame.game.playSound("audio/dragon/atk.mp3", bullet.position);
    }
    @Override
    public void onDead(){
        if(effected&&drawing){
            // Plays the death clip and sound when drawn; otherwise the unit is hidden at once.
            animationController.animate("rat|die", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/dragon/die.mp3", position);
        }
        else visible=false;
    }
}
