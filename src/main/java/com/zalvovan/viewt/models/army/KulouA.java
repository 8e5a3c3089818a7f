/*
 * Defines a ranged unit with one skill (id -100) that fires a single AirBallNone five frames into
 * its beforeCd window. init sets no hit points or mass, so those keep whatever GameBlockT gives
 * them. Walking plays in reverse while backCount is positive, and visuals are gated on effected
 * and drawing.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallNone;

import var3d.net.center.VGame;

public class KulouA extends GameBlockT {

    public KulouA(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        ranged = true;
        scanRound = 3;
        attackRound = 3;
        speed = 22;
        initSkill();
    }

    private void initSkill() {
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        skillZ.cd = 48;
        // beforeCd 36 leaves plenty of room for the shot at offset 5.
        skillZ.beforeCd = 36;
        skills.add(skillZ);
    }


    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    // A negative speed plays the walk clip backwards while backCount is positive.
                    animationController.animate("kulou|walk", -1, backCount > 0 ? -animaSpeed : animaSpeed, null, 0.2f);
                    status = 2;
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            animationController.animate("kulou|idle", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillBeforeStart(SkillZ skillZ, int frameId) {
        if (effected && drawing) {
            animationController.animate("kulou|attack", 1, animaSpeed, null, 0.2f);
        }
    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ skillZ) {
    }

    @Override
    public void skillBeforeCding(SkillZ skillZ, int frameId) {
        // The equality test fires exactly once, on frame beforeCdStartFrameId + 5.
        if (frameId == skillZ.beforeCdStartFrameId + 5) {
            shoot();
        }
    }

    public void shoot() {
        AirBallNone bulletBall = AirBallNone.obtain();
        bulletBall.owner = this;
        bulletBall.setPosition(position.x, 1, position.z);
        bulletBall.camp = camp;
        bulletBall.atk = 6;
        bulletBall.aliveTime = 8;
        // startCheck 4 is set only on this unit's shot. Damage is a fixed 6 rather than derived
        // from atk.
        bulletBall.startCheck = 4;
        bulletBall.speed = 140;
        bulletBall.dir.set(characterDir);
        stageGame.bullets.add(bulletBall);
        if (effected && drawing)
            VGame.game.playSound("audio/fire/spear.mp3", position);
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("kulou|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/zombie/death.mp3", position);
        } else {
            // Without visuals the unit is hidden instead of playing its death clip.
            visible = false;
        }
    }
}
