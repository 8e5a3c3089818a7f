/*
 * Flying unit (type 1, 5 hp) that fires a small AirBallA each time its single SPACE skill reaches
 * the end of its before phase. The start and cooling hooks are overridden as empty, so nothing
 * happens during those phases. render starts the looping fly animation the first time it runs
 * while the unit is alive.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.KeysT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;

/**
 * 飞鸟
 */
public class Bird extends GameBlockT {
    /**
     * Once set in render, this flag is never cleared in this class, so the fly loop is requested
     * only once.
     */
    private boolean fly;
    public Bird(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    public void init() {
        this.type = 1;
        this.ranged = true;
        this.speed = 64;
        maxhp = 5;
        hp = 5;
        attackRound = 1;
        scanRound = 2;
        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = KeysT.SPACE;
        skill.level = 1;
        skill.cd = 12;
        // A beforeCd of 1 makes the shot follow the skill start almost at once.
        skill.beforeCd = 1;
        skills.add(skill);
    }

    @Override
    public void skillBeforeStart(SkillZ skillZ, int frameId) {

    }

    @Override
    public void skillBeforeCding(SkillZ skillZ, int frameId) {

    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ skillZ) {
        // Fires without checking the skill id, since initSkill registers only one skill.
        shoot();
    }


    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            if (!fly) {
                animationController.animate("bird|fly", -1, animaSpeed, null, 0.2f);
                fly = true;
            }
        }
    }

    public void shoot() {
        AirBallA ball = AirBallA.obtain();
        ball.owner = this;
        // The ball starts 2 units above the bird.
        ball.setPosition(position.x, position.y + 2, position.z);
        ball.camp = camp;
        // Damage is a fixed 4 and ignores the unit's atk.
        ball.atk = 4;
        ball.aliveTime = 4;
        ball.speed = 160;
        ball.dir.set(characterDir);
        stageGame.bullets.add(ball);
    }

    @Override
    public void onDead() {
        if (effected) {
            if (drawing) {
                ParticleEffekseer blood = EffekUtilA.get().blood;
                // The blood effect is placed at height 8 and plays only when the unit is effected
                // and drawn.
                blood.transform.setTranslation(position.x, 8, position.z);
                blood.play();
            }
        }
        // Unlike the other units here, the bird is hidden whether or not it is drawn.
        visible = false;
    }
}
