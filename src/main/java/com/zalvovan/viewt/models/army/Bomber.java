/*
 * Bomber is a flying mech unit that flies toward its target for a limited number of steps and then
 * vanishes. Its work happens in scanx, on every tenth tick unless it is dizzy. Each step that
 * moves spends one of eight life charges, and it creates blocks of kind -31 under itself wherever
 * the area's mid value is not positive. When it is not moving, it calls autoFind instead. revive
 * restores the charges.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

import var3d.net.center.VGame;

public class Bomber extends GameBlockT{
    /**
     * One charge is spent per moving step, and steps come every tenth tick, so eight charges last
     * about 80 ticks of flight.
     */
    private int life = 8;
    private boolean isFly;
    /**
     * The looping fly animation is started once in render after the unit is alive, rather than
     * being restarted every frame.
     */
    private boolean start;
    public Bomber(Model model, float px, float py, float pz) {
        super(model, px, py, pz, true);
        init();
    }

    public void init() {
        shadowRadius = 4;
        type = 1;
        ranged = true;
        speed = 100;
        maxhp = hp = 4000;
        mass = 400;
        reviveMax = 0;
        isMech = true;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment lights, float deltaTime) {
        super.render(modelBatch, lights, deltaTime);
        if(alive && !start){
            //播放初始动画
            animationController.animate("bomber|fly", -1, animaSpeed, null, 0.2f);
            start = true;
        }
    }

    @Override
    public void scanx(int tick) {
        if(buffs[BuffTypeT.DIZZY] > 0){
            return;
        }
        // Only ticks divisible by 10 do work, so a dizzy or in-between tick changes nothing.
        if(tick % 10 != 0){
            return;
        }
        if(hasTarget()){
            moveto();
        }
        if(isMoving()){
            life--;
            // On the eighth moving step life reaches 0. The bomber is then hidden and marked dead
            // directly, without any death handling.
            if(life <= 0){
                alive = false;
                visible = false;
                return;
            }
            // isFly stays true afterward, so the fly sound plays at most once per life.
            if(!isFly && effected && drawing){
                VGame.game.playSound("audio/tank/fly.mp3", position);
                isFly = true;
            }
            AreaT area = AoiCheckT.getArea(i, j);
            if(area.mid <= 0){
                stageGame.createBlocks(i, j, camp, -31);
            }
        }else{
            autoFind(tick);
        }
    }

    @Override
    public void revive() {
        super.revive();
        life = 8;
    }
}
