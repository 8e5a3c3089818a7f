/*
 * Defines a flying unit (type 1) with no revives and one skill. The skill fires an air ball 2
 * frames into a 5-frame wind-up, then moves the unit 400 along characterDir when the wind-up ends.
 * render keeps the fly loop running at a fixed speed of 0.4 and plays the flight sound once.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallNone;

import var3d.net.center.VGame;

/**
 * 翼龙兵
 */
public class Pter extends GameBlockT {
    public Pter(Model model, float x, float y, float z) {
        super(model, x, y, z,true);
        init();
    }
    public void init() {
        type=1;
        ranged =true;
        speed=26;
        maxhp = 400;hp=400;
        attackRound= 3;scanRound=4;
        reviveMax=0;
        initSkill();
    }
    private void initSkill(){
        SkillZ skill=SkillZ.obtain();
        skill.id=-100;
        skill.level=1;
        skill.cd=40;
        skill.beforeCd=5;
        skills.add(skill);
    }
    /**
     * Set on the first render while alive, so the flight sound plays only once per instance.
     */
    private boolean fly;
    @Override
    public void render(ModelBatch batch, Environment environment,float delta) {
        super.render(batch, environment,delta);
        if(alive){
            if(angle>=0&&angle<=120){
                if(status!=2&&status!=4){
                    animationController.animate("pter|fly", -1, 0.4f, null, 0.2f);
                    status=2;
                }
            }
            if(!fly){
                VGame.game.playSound("audio/dragon/pterfly.mp3", position);
                fly=true;
            }
        }
    }

    @Override
    public void onIdle() {
        // Restarts the fly loop only when no one-shot action is playing, so idle does not cut off
        // the attack clip.
        if(effected&&drawing&&!animationController.inAction) animationController.animate("pter|fly", -1, 0.4f, null, 0.2f);
        status=1;
    }
    @Override
    public void skillBeforeStart(SkillZ z,int frame) {
        if(effected&&drawing){
            animationController.setAnimation("pter|attack", 1, 0.5f, null);
            VGame.game.playSound("audio/dragon/pteratk.mp3", position);}
    }
    @Override
    public void skillBeforeCding(SkillZ z,int frame){
        // Fires on exactly the second frame after the wind-up starts.
        if(frame==z.beforeCdStartFrameId+2)shoot();
    }
    @Override
    public void skillBeforeEnd(int frame,SkillZ z) {
        // After the shot, the unit dashes 400 along its facing direction.
        move(characterDir,400);
    }
    public void shoot() {
        AirBallNone bullet=AirBallNone.obtain();
        bullet.owner=this;
        bullet.setPosition(position.x, 4, position.z);
        bullet.camp=camp;
        // Flat damage of 10; force 200 is the only strong value on this shot.
        bullet.atk=10;
        bullet.aliveTime=5;
        bullet.speed=140;
        bullet.force=200;
        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);
    }
    @Override
    public void onDead() {
        // Hands off to dead(), which plays the death clip and sound, or hides the unit when it is
        // not drawn.
        dead();
    }

    public void dead(){
        if(effected&&drawing){
            animationController.animate("pter|die", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/zombie/death.mp3", position);
        }else visible=false;
    }
}
