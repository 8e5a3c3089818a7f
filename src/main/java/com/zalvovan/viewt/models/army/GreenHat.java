/*
 * Ranged soldier that keeps several ways of spawning projectiles side by side, each filling in one
 * bullet object and adding it to stageGame.bullets. These are an uzi round, a stationary timed
 * bomb, and air balls for kicks and a four-part sequence made of start, middle and end shots.
 * Damage scales from the unit's atk plus a fixed bonus for each attack. render and the hooks
 * handle animation. They use the inherited status code: 1 for idle, 2 for walking, 6 for dizzy.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;
import com.zalvovan.viewt.models.bullet.AmmoUziA;
import com.zalvovan.viewt.models.bullet.ClockBomb;
import com.zalvovan.viewt.models.weapon.Weapon;

import var3d.net.center.VGame;

public class GreenHat extends GameBlockT {

    public GreenHat(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    public void init() {
        attackRound = 3;
        ranged = true;
        maxhp = 400;
        hp = 400;
        speed = 36;
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        // This sets up skill -100 with a cooldown of 15 and a 14-frame pre-cooldown window.
        skill.cd = 15;
        skill.beforeCd = 14;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float uDt) {
        super.render(modelBatch, environment, uDt);
        if (alive) {
            if (buffs[BuffTypeT.DIZZY] > 0) {
                // Checking status 6 keeps the dizzy loop from restarting each frame.
                if (status != 6) {
                    animationController.animate("greenhat|dizzy", -1, animaSpeed, null, 0.2f);
                    status = 6;
                }
            } else if (angle >= 0 && angle <= 120 && status != 2 && status != 4) {
                if (!animationController.inAction) {
                    if (buffs[BuffTypeT.SPEED_SLOW] > 0) {
                        animationController.animate("greenhat|hurt", -1, animaSpeed, null, 0.2f);
                    } else {
                        // A positive backCount plays the walk in reverse at -1.5.
                        animationController.animate("greenhat|walk", -1, backCount > 0 ? -1.5f : 1.5f, null, 0.2f);
                    }
                    status = 2;
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            animationController.animate("greenhat|attack", 1, animaSpeed, null, 0.2f);
        }
        // Status 1 is set regardless of drawing, so render behaves the same when the unit is not
        // shown.
        status = 1;
    }

    @Override
    public void weaponChangeMagazine(Weapon weapon) {
        if (effected && drawing) {
            animationController.animate("greenhat|change", 1, animaSpeed, null, 0.2f);
        }
    }

    @Override
    public void onAttackEffect() {
        animationController.animate("greenhat|hit", 1, animaSpeed, null, 0.2f);
        VGame.game.playSound("audio/wulin/manhurt.wav", position, isMy);
    }

    /**
     * 攻击 uzi
     */
    public void shoot(int frame) {
        AmmoUziA ammo = AmmoUziA.obtain();
        ammo.owner = this;
        ammo.setPositionAndYaw(position.x, 2.2f, position.z, yaw);
        ammo.camp = camp;
        ammo.atk = atk + 10;
        ammo.aliveTime = 32;
        ammo.force = 60;
        ammo.speed = 120;
        ammo.power = power;
        ammo.hitmax = hitmax;
        ammo.dir.set(characterDir);
        stageGame.bullets.add(ammo);
        if (effected && drawing) {
            ParticleEffekseer eff = EffekUtilA.get().hit_effx;
            // The muzzle flash is placed two direction steps ahead and 4 units up, further out
            // than the single step other gunners use.
            tmpV.set(position).add(characterDir.x * 2, 4, characterDir.z * 2);
            eff.transform.setTranslation(tmpV);
            eff.play();
        }
    }

    /**
     * 埋设定时炸弹
     */
    public void bury(int frame) {
        ClockBomb bomb = ClockBomb.obtain();
        bomb.owner = this;
        bomb.setPosition(position.x, 0.5f, position.z);
        bomb.camp = camp;
        bomb.atk = atk + 30;
        bomb.aliveTime = 512;
        bomb.speed = 0;
        bomb.aoe = true;
        bomb.buffType = BuffTypeT.DIZZY;
        bomb.dir.set(characterDir);
        stageGame.bullets.add(bomb);
        if (effected && drawing) {
            VGame.game.playSound("audio/greenhat/clock.mp3", position, isMy);
        }
    }

    public void kicking() {
        AirBallA air = AirBallA.obtain();
        air.owner = this;
        air.setPosition(position.x, position.y + 6f, position.z);
        air.camp = camp;
        // A plain kick ball: atk + 20, sent 6 units above the unit along characterDir.
        air.atk = atk + 20;
        air.power = power;
        air.hitmax = hitmax;
        air.dir.set(characterDir);
        stageGame.bullets.add(air);
    }

    public void kickEnd() {
        AirBallA air = AirBallA.obtain();
        air.owner = this;
        air.setPosition(position.x, position.y + 6f, position.z);
        air.camp = camp;
        air.atk = atk + 20;
        air.power = power;
        // The final kick hits an area with force 120; unlike the other balls it sets no hitmax.
        air.aoe = true;
        air.force = 120;
        air.dir.set(characterDir);
        stageGame.bullets.add(air);
    }

    public void shootFourStart(int frame) {
        // The unit steps 200 along characterDir before firing. The opening ball deals atk + 30 and
        // stuns.
        move(characterDir, 200);
        AirBallA air = AirBallA.obtain();
        air.owner = this;
        air.setPosition(position.x, position.y + 6f, position.z);
        air.camp = camp;
        air.atk = atk + 30;
        air.power = power;
        air.hitmax = hitmax;
        air.buffType = BuffTypeT.DIZZY;
        air.dir.set(characterDir);
        stageGame.bullets.add(air);
    }

    /**
     * The middle shot of the sequence is a plain atk + 20 ball with no buff.
     */
    public void shootFouring() {
        AirBallA air = AirBallA.obtain();
        air.owner = this;
        air.setPosition(position.x, position.y + 6f, position.z);
        air.camp = camp;
        air.atk = atk + 20;
        air.power = power;
        air.hitmax = hitmax;
        air.dir.set(characterDir);
        stageGame.bullets.add(air);
    }

    public void shootFourEnd() {
        AirBallA air = AirBallA.obtain();
        air.owner = this;
        air.setPosition(position.x, position.y + 6f, position.z);
        air.camp = camp;
        air.atk = atk + 20;
        air.power = power;
        air.hitmax = hitmax;
        // The closing ball pushes with force 40 and slows instead of stunning.
        air.force = 40;
        air.buffType = BuffTypeT.SPEED_SLOW;
        air.dir.set(characterDir);
        stageGame.bullets.add(air);
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("greenhat|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/wulin/mandie.mp3", position, isMy);
        } else {
            visible = false;
        }
    }
}
