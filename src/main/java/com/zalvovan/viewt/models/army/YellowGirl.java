/*
 * Sets up a ranged unit with 400 hp and speed 36, and chooses its animation clips from its
 * per-frame state. Each frame, render starts either a looping dizzy clip or a walk or hurt clip,
 * based on the buffs array, the angle range 0 to 120 and the status code. The event hooks play
 * one-shot clips for idle, attack, magazine change, hit and death, and most of them are gated on
 * effected and drawing. status records which loop was last started, so render does not restart the
 * same clip every frame.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.weapon.Weapon;

import var3d.net.center.VGame;

public class YellowGirl extends GameBlockT {

    public YellowGirl(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    public void init() {
        attackRound = 3;
        ranged = true;
        maxhp = hp = 400;
        // 9 * 4 gives a speed of 36.
        speed = 9 * 4;
    }

    @Override
    public void onSkillCdReduce() {
        // Cuts the first skill's cooldown by two, so skills must already hold at least one entry
        // when this runs.
        skills.get(0).cd -= 2;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        // A dead unit still gets the base render but skips clip selection, so nothing here
        // replaces the die clip.
        if (!alive) return;

        if (buffs[BuffTypeT.DIZZY] > 0) {
            // Status 6 marks the dizzy loop as already running. The inAction check lets a playing
            // one-shot clip finish first, and a loop count of -1 repeats the clip until another
            // replaces it.
            if (status != 6 && !animationController.inAction) {
                animationController.animate("yellowgirl|dizzy", -1, animaSpeed, null, 0.2f);
                status = 6;
            }
        } else {
            // A loop starts only while angle is within 0..120 inclusive and status is neither 2
            // nor 4. For example, angle 150 leaves whatever clip is playing.
            if (angle >= 0 && angle <= 120
                    && status != 2 && status != 4
                    && !animationController.inAction) {
                if (buffs[BuffTypeT.SPEED_SLOW] > 0) {
                    // A slowed unit plays the hurt clip in place of walking, yet it still sets
                    // status 2, so render will not switch it to walk until status changes.
                    animationController.animate("yellowgirl|hurt", -1, animaSpeed, null, 0.2f);
                } else {
                    // A negative speed plays the walk clip in reverse while backCount is positive.
                    animationController.animate("yellowgirl|walk", -1, backCount > 0 ? -1.5f : 1.5f, null, 0.2f);
                }
                status = 2;
            }
        }
    }

    @Override
    public void onIdle() {
        // The clip is skipped when effects are off or the unit is not drawn, but status still
        // becomes 1, so render can start a loop again on the next frame.
        if (effected && drawing)
            animationController.animate("yellowgirl|idle", 1, animaSpeed, null, 0.2f);
        status = 1;
    }

    @Override
    public void weaponStart(Weapon weapon) {
        if (effected && drawing)
            animationController.animate("yellowgirl|attack", 1, animaSpeed, null, 0.2f);
    }

    @Override
    public void weaponChangeMagazine(Weapon weapon) {
        if (effected && drawing)
            animationController.animate("yellowgirl|change", 1, animaSpeed, null, 0.2f);
    }

    @Override
    public void onAttackEffect() {
        // Unlike the other hooks, the hit clip and sound are not gated on effected and drawing.
        // isMy is passed along with the position.
        animationController.animate("yellowgirl|hit", 1, animaSpeed, null, 0.2f);
        VGame.game.playSound("audio/wulin/womanhit.mp3", position, isMy);
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            // setAnimation switches to the die clip at once with no blend time. When the unit is
            // not shown, it is simply hidden.
            animationController.setAnimation("yellowgirl|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/womandeath.mp3", position, isMy);
        } else
            visible = false;
    }

}
