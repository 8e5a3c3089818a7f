/*
 * Defines a ranged unit whose two skills fire partway through the beforeCd window rather than at
 * its end. Skill -100 fires two plain AirBallNone shots, 4 and 8 frames after
 * beforeCdStartFrameId. Skill -101 grants a GOD buff when it starts and, 24 frames in, launches a
 * hook shot that spawns ahead of the unit and flies back toward it. skillBeforeEnd is empty
 * because all firing happens in skillBeforeCding.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallNone;

import var3d.net.center.VGame;

public class Hook extends GameBlockT {

    public Hook(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        ranged = true;
        scanRound = 4;
        attackRound = 4;
        speed = 22;
        maxhp = hp = 100;
        mass = 80;
        initSkill();
    }

    private void initSkill() {
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        skillZ.cd = 26;
        skillZ.beforeCd = 12;
        skills.add(skillZ);

        skillZ = SkillZ.obtain();
        skillZ.id = -101;
        skillZ.level = 1;
        skillZ.cd = 46;
        // beforeCd 36 leaves room for the hook shot at offset 24.
        skillZ.beforeCd = 36;
        skills.add(skillZ);
    }


    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    // A positive backCount plays the walk clip in reverse through a negative
                    // speed, so retreating shows as stepping backwards.
                    animationController.animate("hook|walk", -1, backCount > 0 ? -animaSpeed : animaSpeed, null, 0.2f);
                    status = 2;
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            animationController.animate("hook|idle", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillBeforeStart(SkillZ skillZ, int frameId) {
        if (skillZ.id == -101) {
            // The buff is applied outside the visuals check, so it affects play even when the unit
            // is not drawn.
            addBuff(frameId, BuffTypeT.GOD, 20);
        }
        if (effected && drawing) {
            if (skillZ.id == -100) {
                animationController.animate("hook|attack", 1, animaSpeed, null, 0.2f);
            } else if (skillZ.id == -101) {
                animationController.animate("hook|hook", 1, animaSpeed, null, 0.2f);
            }
        }
    }

    @Override
    public void skillBeforeCding(SkillZ skillZ, int frameId) {
        if (skillZ.id == -100) {
            // Offsets 4 and 8 both fall below this skill's beforeCd of 12. The equality tests make
            // each shot fire on exactly one frame.
            if (frameId == skillZ.beforeCdStartFrameId + 4) {
                shoot();
            } else if (frameId == skillZ.beforeCdStartFrameId + 8) {
                shoot();
            }
        } else if (skillZ.id == -101) {
            if (frameId == skillZ.beforeCdStartFrameId + 24) {
                shootOne();
            }
        }
    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ skillZ) {

    }

    public void shoot() {
        AirBallNone bullet = AirBallNone.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, 1, position.z);
        bullet.camp = camp;
        // Fixed damage of 18, independent of atk, with a short aliveTime of 4.
        bullet.atk = 18;
        bullet.aliveTime = 4;
        bullet.speed = 140;
        bullet.dir.set(characterDir);
        stageGame.bullets.add(bullet);
    }

    public void shootOne() {
        // spawn the hook ahead of the unit and send it back towards it
        transform.getTranslation(tmpV);
        // The spawn point is the unit's translation plus characterDir scaled by 1900 through
        // FixedMath, so it lands well in front of the unit.
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 1900);
        FixedMath.add(tmpV, tmpDir);
        AirBallNone bullet = AirBallNone.obtain();
        bullet.owner = this;
        bullet.setPosition(tmpV.x, 1, tmpV.z);
        bullet.camp = camp;
        bullet.atk = 10;
        bullet.aliveTime = 8;
        bullet.speed = 140;
        bullet.force = 180;
        bullet.power = 2;
        // The direction is characterDir reversed on x and z with y zeroed, so the shot travels
        // back along the line toward the unit.
        bullet.dir.set(-characterDir.x, 0, -characterDir.z);
        stageGame.bullets.add(bullet);
        if (effected && drawing)
            VGame.game.playSound("audio/fire/spear.mp3", position);
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("hook|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/zombie/death.mp3", position);
        } else {
            // Without visuals the death clip and sound are skipped and the unit is hidden.
            visible = false;
        }
    }
}
