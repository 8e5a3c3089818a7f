/*
 * CampFire is a destructible mech block that stays inert until a BURNING bullet hits it. From then
 * on, every fifth tick it applies BURNING to each living camp-2 unit in its area and loses 4 hp of
 * its own. With 600 hp and no other damage, that is 150 burn steps, about 750 ticks, before doDead
 * runs. While it burns, render also replays a small flame effect about every 2.4 seconds.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.bullet.BaseBulletT;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

public class CampFire extends GameBlockT{
    /**
     * Accumulates render deltaTime and is reset after each small-flame burst.
     */
    private float dcount;
    public boolean isFire;
    public CampFire(Model model, float px, float py, float pz) {
        super(model, px, py, pz, true);
        init();
    }

    protected void init() {
        type = 2;
        maxhp = hp = 600;
        reviveMax = 0;
        isMech = true;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment lights, float deltaTime) {
        super.render(modelBatch, lights, deltaTime);
        if(alive && isFire){
            dcount += deltaTime;
            if(dcount > 2.4){
                dcount = 0;
                //绘制小火苗
                ParticleEffekseer particleEffekseer = EffekUtilA.get().firelittle;
                particleEffekseer.transform.setTranslation(position);
                particleEffekseer.play();
            }
        }
    }

    @Override
    public void fixedUpdate(int tick, byte ctrl, boolean effected) {
        transform.getTranslation(position);
        // effected is stored before the early returns, so onDead sees the current value even while
        // the fire is unlit.
        this.effected = effected;
        if(!isFire){
            return;
        }
        if(tick % 5 != 0){//每5帧执行一次
            return;
        }
        AreaT area = AoiCheckT.getArea(i, j);
        GameBlockT unit;
        for(int k = 0; k < AreaT.MAX; k++){
            unit = area.units[k];
            if(unit == null){
                continue;
            }
            // Empty slots, dead units and any unit outside camp 2 are skipped.
            if(!unit.alive || unit.camp != 2){
                continue;
            }
            unit.addBuff(tick, BuffTypeT.BURNING);//点燃
        }
        hp -= 4;//燃烧中
        if(hp <= 0){
            doDead();
        }
    }

    @Override
    public void onAttack(BaseBulletT bullet, int tick) {
        super.onAttack(bullet, tick);
        if(!isFire){
            // Only the first BURNING hit lights the fire. Later hits leave isFire alone and the
            // large fire effect does not replay.
            if(bullet.buffType == BuffTypeT.BURNING){//初次燃烧
                isFire = true;
                //产生火焰特效
                ParticleEffekseer particleEffekseer = EffekUtilA.get().fire;
                particleEffekseer.transform.setTranslation(position);
                particleEffekseer.play();
            }
        }
    }

    @Override
    public void onDead() {
        if(effected && drawing){
            ParticleEffekseer particleEffekseer = EffekUtilA.get().smokeup;
            particleEffekseer.transform.setTranslation(position);
            particleEffekseer.play();
        }else{
            visible = false;
        }
    }
}
