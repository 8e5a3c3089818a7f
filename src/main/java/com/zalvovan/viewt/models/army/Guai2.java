/*
 * Ranged monster with two skills that both fire when their pre-cooldown window ends. Skill -100
 * launches an air ball. Skill -101 launches a burning push fire, with a flame effect turned off to
 * one side of the unit's facing. skillBeforeStart only picks the wind-up animation and sound for
 * each skill id. skillBeforeEnd spawns the projectiles, so the hits land after the 20-frame
 * wind-up, shown or not. Status 1 means idle and 2 means running.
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
import com.zalvovan.viewt.models.bullet.PushFire;

import var3d.net.center.VGame;

public class Guai2 extends GameBlockT {

    public Guai2(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        maxhp = 180;
        hp = 180;
        scanRound = 4;
        attackRound = 2;
        mass = 80;
        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        // Skill -100 has a cooldown of 22 with a 20-frame window, so it can fire again soon after
        // its wind-up ends.
        skill.cd = 22;
        skill.beforeCd = 20;
        skills.add(skill);

        SkillZ skill2 = SkillZ.obtain();
        skill2.id = -101;
        skill2.level = 1;
        // Skill -101 has the same 20-frame wind-up but a cooldown of 60.
        skill2.cd = 60;
        skill2.beforeCd = 20;
        skills.add(skill2);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float uDt) {
        super.render(modelBatch, environment, uDt);
        if (alive) {
            // The run loop starts once when angle is between 0 and 120 inclusive and status is
            // neither 2 nor 4.
            if (angle >= 0 && angle <= 120 && status != 2 && status != 4) {
                animationController.animate("guai2|run", -1, animaSpeed, null, 0.2f);
                status = 2;
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            animationController.animate("guai2|run", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillBeforeStart(SkillZ skill, int frame) {
        if (effected && drawing) {
            if (skill.id == -100) {
                animationController.animate("guai2|attack", 1, animaSpeed, null, 0.2f);
            } else if (skill.id == -101) {
                animationController.animate("guai2|attack2", 1, animaSpeed, null, 0.2f);
                VGame.game.playSound("audio/guai/fire.mp3", position);
            }
        }
    }

    @Override
    public void skillBeforeEnd(int frame, SkillZ skill) {
        // Projectiles come out here, outside any drawing check, so the simulation is the same
        // whether or not the monster is drawn.
        if (skill.id == -100) {
            shoot();
        } else if (skill.id == -101) {
            shootOne();
        }
    }

    public void shoot() {
        AirBallA air = AirBallA.obtain();
        air.owner = this;
        // The ball starts 2 units above the monster, deals atk + 20 and lives 12 frames.
        air.setPosition(position.x, position.y + 2, position.z);
        air.camp = camp;
        air.atk = atk + 20;
        air.aliveTime = 12;
        air.dir.set(characterDir);
        stageGame.bullets.add(air);
    }

    public void shootOne() {
        PushFire fire = PushFire.obtain();
        fire.owner = this;
        fire.setPosition(position.x, position.y + 2f, position.z);
        fire.camp = camp;
        fire.atk = atk + 20;
        // The fire lives 10 frames at speed 120 with a light push of 10, and sets targets burning.
        fire.aliveTime = 10;
        fire.speed = 120;
        fire.force = 10;
        fire.dir.set(characterDir);
        fire.buffType = BuffTypeT.BURNING;
        stageGame.bullets.add(fire);
        if (effected && drawing) {
            ParticleEffekseer eff = EffekUtilA.get().magicFire1;
            // The effect position starts from the transform and moves three direction steps ahead.
            // Its height is set to position.y + 2 to match the fire.
            transform.getTranslation(tmpV);
            tmpV.add(characterDir.x * 3, 0, characterDir.z * 3);
            eff.transform.setTranslation(tmpV.x, position.y + 2, tmpV.z);
            // The effect is turned 30 degrees from the unit's yaw, and norDegrees brings the angle
            // back into range; a yaw of 10 gives -20 before that step.
            FixedMath.setYaw(eff.transform, norDegrees(yaw - 30));
            eff.play();
        }
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("guai2|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/guai/death.wav", position);
        } else {
            visible = false;
        }
    }
}
