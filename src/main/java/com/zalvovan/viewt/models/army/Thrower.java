/*
 * Defines a ranged unit that throws axes. init marks it ranged with attackRound 3 and registers
 * one skill, -100, with cd 80 and beforeCd 4. The attack clip starts when the skill begins, and
 * the axe is thrown when its before-cd phase ends. render, onIdle and onDead handle the walk, idle
 * and death clips.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.Axe;

import var3d.net.center.VGame;

public class Thrower extends GameBlockT {
    public Thrower(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        // Only ranged and attackRound are set here. hp, speed and mass are left as the base holds
        // them.
        ranged = true;
        attackRound = 3;
        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 80;
        skill.beforeCd = 4;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
        super.render(modelBatch, environment, deltaTime);
        // status 2 = walking, 4 = casting a skill; walk animation runs backwards while retreating
        if (alive && angle >= 0 && angle <= 120 && status != 2 && status != 4) {
            animationController.animate("thrower|walk", -1, backCount > 0 ? -animaSpeed : animaSpeed, null, 0.2f);
            // Status 2 keeps the walk clip from being restarted each frame, even if backCount
            // changes while walking.
            status = 2;
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing)
            animationController.animate("thrower|idle", 1, animaSpeed, null, 0.2f);
        status = 1;
    }

    @Override
    public void onAttackEffect() {
        // The hit clip is played without checking effected or drawing, unlike the idle and attack
        // clips.
        animationController.animate("thrower|hit", 1, animaSpeed, null, 0.2f);
    }


    public void skillBeforeStart(SkillZ skillZ, int count) {
        if (effected && drawing)
            animationController.animate("thrower|attack", 1, animaSpeed, null, 0.2f);
    }

    public void skillBeforeEnd(int count, SkillZ skillZ) {
        // Any skill id throws an axe, since this unit registers only one skill.
        shoot();
    }

    public void shoot() {
        Axe a = Axe.obtain();
        a.owner = this;
        a.setPosition(position.x, 1, position.z);
        a.camp = camp;
        // The axe has fixed damage 8 and is slow (speed 40) but lives long (aliveTime 30),
        // starting at height 1 and flying along characterDir.
        a.atk = 8;
        a.speed = 40;
        a.aliveTime = 30;
        a.force = 80;
        a.dir.set(characterDir);
        stageGame.bullets.add(a);
        if (effected && drawing) {
            VGame.game.playSound("audio/fire/spear.mp3", position);
        }
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            // setAnimation switches to the death clip at once, without the 0.2 blend the other
            // clips use.
            animationController.setAnimation("thrower|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/low/death.mp3", position);
        } else
            visible = false;
    }

}
