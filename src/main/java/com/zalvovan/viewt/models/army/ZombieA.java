/*
 * Creates a zombie unit that attacks through one pooled skill. The skill's pre-cast start plays
 * the attack clip, and its pre-cast end spawns a SparkA bullet along characterDir into the stage
 * bullet list. render keeps a walk loop going at a fixed speed of 1.6 while angle stays within 0
 * to 120. onIdle and onDead handle the idle clip, the death clip and the death sound.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.SparkA;

import var3d.net.center.VGame;

/**
 * 丧尸A
 */

public class ZombieA extends GameBlockT {

    public ZombieA(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        scanRound = 3;
        attackRound = 1;

        // init adds one new skill each time it runs, so calling it twice leaves two skills.
        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        // In frames: a cast stamped at frame 100 fires at 106 (beforeCd 6) and can be cast again
        // from frame 125.
        skill.cd = 25;
        skill.beforeCd = 6;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            // Returns early when angle is outside 0..120, when status is already 2 or 4, or while
            // a one-shot clip plays, so the walk loop is started only once.
            if (angle < 0 || angle > 120
                    || status == 2 || status == 4 || animationController.inAction)
                return;
            // The walk speed is fixed at 1.6, not animaSpeed.
            animationController.animate("zombie|walk", -1, 1.6f, null, 0.2f);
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
    public void skillBeforeStart(SkillZ s, int frameId) {
        if (effected && drawing)
            animationController.animate("zombie|attack", 1, animaSpeed, null, 0.2f);
    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ s) {
        shoot();
    }

    public void shoot() {
        // Damage is fixed at 20 and does not depend on the unit's atk. The bullet takes this
        // unit's camp and spawns at its position.
        SparkA ba = SparkA.obtain();
        ba.owner = this;
        ba.setPosition(position.x, position.y, position.z);
        ba.camp = camp;
        ba.atk = 20;
        ba.dir.set(characterDir);
        ba.aliveTime = 4;
        stageGame.bullets.add(ba);
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("zombie|die", 1, animaSpeed, null);
            // Unlike YellowGirl, this death sound call passes no isMy flag.
            VGame.game.playSound("audio/zombie/death.mp3", position);
        } else
            visible = false;
    }

}
