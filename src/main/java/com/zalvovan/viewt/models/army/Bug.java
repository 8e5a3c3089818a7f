/*
 * Bug is a short-range unit with two pooled skills. Both fire a slowing air ball when their
 * wind-up ends, in skillBeforeEnd. Only skill -100 plays an attack animation when the wind-up
 * starts. render plays the walk animation and onIdle plays the idle animation, each setting a
 * status that prevents the animation from being restarted.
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

public class Bug extends GameBlockT {
    public Bug(Model model, float px, float py, float pz) {
        super(model, px, py, pz, true);
        init();
    }

    protected void init() {
        // The scan radius of 3 is wider than the attack radius of 1.
        scanRound = 3;
        attackRound = 1;
        speed = 36;
        initSkill();
    }


    private void initSkill(){
        SkillZ z;
        z = SkillZ.obtain();
        z.id = -100;
        z.level = 1;
        z.cd = 20;
        z.beforeCd = 10;
        skills.add(z);

        z = SkillZ.obtain();
        z.id = -101;
        z.level = 1;
        z.cd = 60;
        z.beforeCd = 20;
        skills.add(z);
    }


    @Override
    public void render(ModelBatch modelBatch, Environment lights, float deltaTime) {
        super.render(modelBatch, lights, deltaTime);
        if(alive){
            // The walk animation starts only if angle is between 0 and 120 and status is not
            // already 2 or 4. Setting status to 2 keeps it from restarting every frame.
            if(angle >= 0 && angle <= 120 && status != 2 && status != 4){
                //行走动画
                animationController.animate("bug|walk", -1, animaSpeed, null, 0.2f);
                status = 2;
            }
        }
    }

    @Override
    public void onIdle() {
        if(effected && drawing){
            animationController.animate("bug|idle", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillBeforeStart(SkillZ z, int frameId) {
        if(effected && drawing && z.id == -100){
            animationController.animate("bug|attack", 1, animaSpeed, null, 0.2f);
        }
    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ z) {
        if(z.id == -100) {
            shoot();
        }else if(z.id == -101){
            shootOne();
        }
    }

    public void shoot(){//发射子弹
        AirBallA ammo = AirBallA.obtain();
        ammo.owner = this;
        ammo.setPosition(position.x, 2f, position.z);
        ammo.camp = camp;
        // Unlike shootOne, this shot uses a fixed atk of 10 that ignores the unit's atk. It is
        // fired at absolute height 2 and sets buffValue 40.
        ammo.atk = 10;//攻击力
        ammo.aliveTime = 8;
        ammo.buffType = BuffTypeT.SPEED_SLOW;
        ammo.buffValue = 40;
        ammo.dir.set(characterDir);
        stageGame.bullets.add(ammo);
    }

    public void shootOne(){
        AirBallA ammo = AirBallA.obtain();
        ammo.owner = this;
        // Fired 2 units above the bug's own y, with the unit's atk + 10. buffValue is left at
        // whatever the pooled bullet holds.
        ammo.setPosition(position.x, position.y + 2f, position.z);
        ammo.camp = camp;
        ammo.atk = atk + 10;
        ammo.aliveTime = 8;
        ammo.buffType = BuffTypeT.SPEED_SLOW;
        ammo.dir.set(characterDir);
        stageGame.bullets.add(ammo);
    }

    @Override
    public void onDead() {
        if(effected && drawing){
            animationController.animate("bug|die", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/zombie/death.mp3", position);
        }else{
            visible = false;
        }
    }
}
