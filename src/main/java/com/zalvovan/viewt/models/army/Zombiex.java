/*
 * Creates a zombie with 180 hp, speed 24 and mass 20 whose single skill fires an AirBallA along
 * characterDir. Each hit taken adds a SPEED_UP buff through onAttack. While buffs[SPEED_UP] is
 * positive, render picks the run clip over walk when it starts a loop. The skill cycle works as in
 * the other units: skillBeforeStart plays the attack clip, and skillBeforeEnd spawns the bullet
 * into stageGame.bullets.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;
import com.zalvovan.viewt.models.bullet.BaseBulletT;

import var3d.net.center.VGame;

/**
 * 丧尸
 *
 */

public class Zombiex extends GameBlockT {

    public Zombiex(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        maxhp = hp = 180;
        scanRound = 3;
        attackRound = 1;
        // 6 * 4 gives a speed of 24.
        speed = 6 * 4;
        mass = 20;

        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        // A cast stamped at frame 50 fires at 56 and is ready again at 66.
        skill.cd = 16;
        skill.beforeCd = 6;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            if (angle < 0 || angle > 120
                    || status == 2 || status == 4 || animationController.inAction)
                return;

            // The choice between run and walk is made only when a loop starts. A buff gained
            // mid-walk leaves status at 2, so run does not replace walk until status changes.
            if (buffs[BuffTypeT.SPEED_UP] > 0) {
                animationController.animate("zombie|run", -1, animaSpeed, null, 0.2f);
            } else {
                animationController.animate("zombie|walk", -1, animaSpeed, null, 0.2f);
            }
            status = 2;
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing)
            animationController.animate("zombie|idle", 1, animaSpeed, null, 0.2f);
        status = 1;
    }

    @Override
    public void onAttack(BaseBulletT bullet, int frameId) {
        // The base hit handling runs first, then the buff is added with the current frame id.
        super.onAttack(bullet, frameId);
        addBuff(frameId, BuffTypeT.SPEED_UP);
    }

    @Override
    public void onAttackEffect() {
        // The hit clip plays even when effects are off or the unit is not drawn.
        animationController.animate("zombie|hit", 1, animaSpeed, null, 0.2f);
    }

    @Override
    public void skillBeforeStart(SkillZ s, int frameId) {
        if (effected && drawing)
            animationController.animate("zombie|attack", 1, animaSpeed, null, 0.2f);
    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ s) {
        shoot();
    }

    public void shoot() {
        AirBallA ba = AirBallA.obtain();
        ba.owner = this;
        ba.setPosition(position.x, position.y, position.z);
        ba.camp = camp;
        // Damage scales with the unit's own atk; for example, atk 10 gives a 30-damage ball.
        ba.atk = atk + 20;
        ba.dir.set(characterDir);
        // The ball lives 6, against SparkA's 4 in ZombieA.
        ba.aliveTime = 6;
        stageGame.bullets.add(ba);
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("zombie|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/zombie/death.mp3", position);
        } else
            visible = false;
    }

}
