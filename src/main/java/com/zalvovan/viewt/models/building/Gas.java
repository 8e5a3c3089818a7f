/*
 * Explosive barrel with 200 hp that can be knocked along by hits and bursts into four BoomNone
 * blasts. onAttack turns a hit's force, minus mass, into a 10-step knockback that fixedUpdate
 * plays out. Below 100 hp, render plays firelittle about every 2 of delta. In that state
 * fixedUpdate also scans the barrel's AOI area for a live camp-2 unit of type below 2, and the
 * first one found is given SPEED_UP while the barrel detonates at once. onDead fires the blasts,
 * then plays sound and effect if shown, and always hides the barrel.
 */
package com.zalvovan.viewt.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.BaseBulletT;
import com.zalvovan.viewt.models.bullet.BoomNone;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

import var3d.net.center.VGame;

/**
 * 油桶
 *
 */
public class Gas extends GameBlockT {

    public Gas(Model model, float px, float py, float pz) {
        super(model, px, py, pz, false);
        init();
    }

    protected void init() {
        type = 2;
        maxhp = hp = 200;
        attackRound = 1;
        isMech = true;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            //油桶提醒 快爆
            if (hp < 100) {
                dcount += delta;

                if (dcount > 2) {
                    ParticleEffekseer e = EffekUtilA.get().firelittle;
                    e.transform.setTranslation(position);
                    e.play();

                    dcount = 0;
                }
            }
        }
    }

    private float dcount;

    @Override
    public void fixedUpdate(int frameId, byte effect, boolean vfxEnable) {
        // position is refreshed from transform first, so this step's movement and area lookup use
        // the current placement.
        transform.getTranslation(position);
        effected = vfxEnable;

        //震动与恢复
        if (kickedCount > 0) {

            if (kickedCount > 6) {//中间状态
                // After a hit sets kickedCount to 10, the barrel moves on counts 10, 9, 8 and 7.
                // Counts 6 down to 1 only tick down.
                move(kickedDirx, 0, kickedDirz, getSpeed());
            }

            kickedCount--;
        }

        if (hp < 100) {
            // The loop variable below shadows the field i, so the area must be fetched before the
            // loop starts.
            AreaT area = AoiCheckT.getArea(i, j);
            if (area.notEmpty()) {
                for (int i = 0; i < AreaT.MAX; i++) {
                    GameBlockT b = area.units[i];
                    // Only the first matching unit is buffed. Clearing alive before onDead and
                    // returning ends this update, so the scan does not trigger a second time.
                    if (b != null && b.alive && b.type < 2 && b.camp == 2) {
                        b.addBuff(frameId, BuffTypeT.SPEED_UP);
                        alive = false;
                        onDead();
                        return;
                    }
                }
            }
        }

    }

    @Override
    public void onAttack(BaseBulletT bullet, int frameId) {
        if (bullet.force > 0) {
            // For example, a 200-force blast against a mass of 20 leaves 180, giving kickSpeed
            // 360. Force at or below mass causes no knockback.
            int force = bullet.force - mass;
            if (force > 0) {
                kickedCount = 10;
                kickSpeed = 2 * force;
                kickedDirx = bullet.dir.x;
                kickedDirz = bullet.dir.z;
            }
        }

        // Every hit turns the barrel 5 degrees, even one with no force.
        setYaw(norDegrees(yaw + 5));
    }

    @Override
    public void onModelFinish() {
    }

    @Override
    public void onDead() {
        // The blasts are spawned before the effects check, so the explosion damages targets even
        // with vfx off.
        boom();

        if (effected && drawing) {
            VGame.game.playSound("audio/explode/explode.mp3", position);

            ParticleEffekseer e = EffekUtilA.get().boomsmall;
            e.transform.setTranslation(position);
            e.play();

        }
        visible = false;
    }

    public void boom() {
        transform.getTranslation(tmpV);

        // Four blasts start 2 units up and head along +z, +x, -z and -x.
        BoomNone blast = createAirBall(tmpV.x, 2, tmpV.z);
        blast.dir.set(0, 0, 1);
        stageGame.bullets.add(blast);

        blast = createAirBall(tmpV.x, 2, tmpV.z);
        blast.dir.set(1, 0, 0);
        stageGame.bullets.add(blast);

        blast = createAirBall(tmpV.x, 2, tmpV.z);
        blast.dir.set(0, 0, -1);
        stageGame.bullets.add(blast);

        blast = createAirBall(tmpV.x, 2, tmpV.z);
        blast.dir.set(-1, 0, 0);
        stageGame.bullets.add(blast);
    }

    private BoomNone createAirBall(float x, float y, float z) {
        // Each blast has camp 1, atk 20, power 2, lifetime 10 and force 200. It is area damage
        // that applies BURNING with value 120.
        BoomNone blast = BoomNone.obtain();
        blast.owner = this;
        blast.setPosition(x, y, z);
        blast.camp = 1;
        blast.atk = 20;
        blast.power = 2;
        blast.aliveTime = 10;
        blast.force = 200;
        blast.aoe = true;
        blast.buffType = BuffTypeT.BURNING;
        blast.buffValue = 120;
        return blast;
    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ t) {
    }

}
