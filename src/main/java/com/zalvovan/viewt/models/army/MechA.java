/*
 * Defines a ranged, mech-flagged unit with 520 hp and two skills, and turns each skill phase into
 * projectiles added to stageGame.bullets. The skill hooks split a cast in three: skillBeforeStart
 * picks the windup animation and sound, skillBeforeCding fires lasers on set frames counted from
 * skill.beforeCdStartFrameId, and skillBeforeEnd runs the finishing move. The look, shoot and
 * missile methods build their projectiles through three pooled factory helpers that copy owner and
 * camp from this unit. Each method that spawns projectiles adds them before checking effected and
 * drawing, so only animation, sound and particles depend on those flags.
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
import com.zalvovan.viewt.models.bullet.ExocetA;
import com.zalvovan.viewt.models.bullet.LaserNoneA;

import var3d.net.center.VGame;

/**
 * 步行机甲
 */
public class MechA extends GameBlockT {

    /**
     * Stats and skills are set by init once the base constructor has returned.
     */
    public MechA(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        this.shadowRadius = 3f;
        this.hp = 520;
        this.maxhp = 520;
        this.attackRound = 3;
        this.scanRound = 4;
        this.ranged = true;
        this.mass = 100;
        this.speed = 22;
        this.isMech = true;
        initSkill();
    }


    /**
     * Registers two pooled skills whose ids must match the branches in the skill hooks. -100 is
     * the laser sweep, and its beforeCd of 25 leaves room for the +10, +16 and +20 shot frames.
     * -101 is the jump, whose move happens in skillBeforeEnd.
     */
    private void initSkill() {
        SkillZ s0 = SkillZ.obtain();
        s0.id = -100;
        s0.level = 1;
        s0.cd = 60;
        s0.beforeCd = 25;
        skills.add(s0);

        SkillZ s1 = SkillZ.obtain();
        s1.id = -101;
        s1.level = 1;
        s1.cd = 200;
        // Marked isShoot false, unlike s0; the jump spawns no projectile, it only moves the unit.
        s1.isShoot = false;
        s1.beforeCd = 12;
        skills.add(s1);
    }

    @Override
    public void render(ModelBatch batcher, Environment modelEnvironment, float delta) {
        super.render(batcher, modelEnvironment, delta);
        // Animation switching below is skipped once the unit is dead, after super.render has run.
        if (!alive) return;
        // Only angles from 0 to 120 inclusive reach the animation switch; any other value leaves
        // the current clip as it is.
        if (angle < 0 || angle > 120) return;
        // Status 2 marks the walk loop as already playing, so the loop starts once per change of
        // state rather than every frame. Status 4 also blocks the restart.
        if (status != 2 && status != 4) {
            if (buffs[BuffTypeT.SPEED_UP] > 0) {
                // Loops forever (-1) and plays in reverse while backCount is positive, so the legs
                // match a backward step. The speed-up buff swaps in the run clip.
                animationController.animate("mech|run", -1, backCount > 0 ? -animaSpeed : animaSpeed, null, 0.2f);
            } else {
                animationController.animate("mech|Walk", -1, backCount > 0 ? -animaSpeed : animaSpeed, null, 0.2f);
            }
            status = 2;
        }
    }

    @Override
    public void onIdle() {
        // Reload plays once. Status 1 is set only when it actually plays, so an undrawn mech keeps
        // its previous status.
        if (effected && drawing) {
            animationController.animate("mech|Reload", 1, animaSpeed, null, 0.2f);
            status = 1;
        }

    }

    @Override
    public void skillBeforeStart(SkillZ skill, int frame) {
        // Presentation only: an unseen mech skips animation and sound entirely. Ids -102 and -103
        // share the Twist clip and the second attack sound.
        if (!effected || !drawing) return;
        if (skill.id == -100) {
            animationController.animate("mech|Twist", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound( "audio/mech/attack1.mp3", position);
        } else if (skill.id == -101) {
            animationController.animate("mech|Jump_forw", 1, 0.8f, null, 0.2f);
            VGame.game.playSound( "audio/mech/attack1.mp3", position);
        } else if (skill.id == -102 || skill.id == -103) {
            animationController.animate("mech|Twist", 1, animaSpeed, null, 0.2f);
            VGame.game.playSound("audio/mech/attack2.mp3", position);
        }
    }

    @Override
    public void skillBeforeCding(SkillZ skill, int frame) {
        if (skill.id == -100) {
            // Sweeps left, middle, right. With beforeCdStartFrameId 100 the lasers fire on frames
            // 110, 116 and 120. Each fires only on its exact frame, so a frame that never arrives
            // means that shot never fires.
            if (frame == skill.beforeCdStartFrameId + 10) {
                lookLeft();
            } else if (frame == skill.beforeCdStartFrameId + 16) {
                lookMiddle();
            } else if (frame == skill.beforeCdStartFrameId + 20) {
                lookRight();
            }
        }
    }

    @Override
    public void skillBeforeEnd(int frame, SkillZ skill) {
        // Skill -100 does its work during the windup, so nothing is left to do at its end.
        if (skill.id == -100) {
        } else if (skill.id == -101) {
            jump();
        } else if (skill.id == -102) {
            shootTwo();
        } else if (skill.id == -103) {
            shootThree();
        }
    }


    /**
     * 跳起
     */
    public void jump() {
        // Pushes the unit along its facing with magnitude 800. Niu's slam uses the same call with
        // 550.
        move(this.characterDir, 800);
    }

    /**
     * 看向左边
     */
    public void lookLeft() {
        // Spawns at height 4. The direction is rotated 14 degrees from yaw by changeDir and copied
        // at once from the shared FixedMath.tmpDir, which changeDir fills.
        LaserNoneA b = createLaserNone(this.position.x, 4, this.position.z, this.yaw);
        FixedMath.changeDir(b, yaw, 14);
        b.dir.set(FixedMath.tmpDir);
        stageGame.bullets.add(b);

        //特效
        if (!effected || !drawing) return;
        // Places laser5 two units along the shot direction from the model's translation, at height
        // 5. It is turned to yaw+14 so the flash lines up with the bullet. tmpV and tmpDir are
        // reused scratch vectors.
        this.transform.getTranslation(tmpV);
        tmpDir.set(b.dir);
        tmpDir.scl(2.0f);
        tmpV.add(tmpDir);
        ParticleEffekseer e = EffekUtilA.get().laser5;
        e.transform.setTranslation(tmpV.x, 5f, tmpV.z);
        FixedMath.setYaw(e.transform, norDegrees(yaw + 14));
        e.play();
    }

    /**
     * 看中间
     */
    public void lookMiddle() {
        LaserNoneA b = createLaserNone(this.position.x, 4, this.position.z, this.yaw);
        // Fires straight along characterDir with no rotation.
        b.dir.set(characterDir);
        stageGame.bullets.add(b);
        //特效
        if (!effected || !drawing) return;
        this.transform.getTranslation(tmpV);
        tmpDir.set(b.dir);
        tmpDir.scl(2.0f);
        tmpV.add(tmpDir);
        ParticleEffekseer e = EffekUtilA.get().laser5;
        e.transform.setTranslation(tmpV.x, 5f, tmpV.z);
        FixedMath.setYaw(e.transform, yaw);
        e.play();
    }

    /**
     * 看向右边
     */
    public void lookRight() {
        // Spawns at height 5, one above the other two sweep lasers, and is rotated -14 degrees.
        LaserNoneA b = createLaserNone(this.position.x, 5, this.position.z, this.yaw);
        FixedMath.changeDir(b, yaw, -14);
        b.dir.set(FixedMath.tmpDir);
        stageGame.bullets.add(b);
        //特效
        if (!effected || !drawing) return;
        this.transform.getTranslation(tmpV);
        tmpDir.set(b.dir);
        tmpDir.scl(2.0f);
        tmpV.add(tmpDir);
        // Only this last shot of the sweep plays the laser sound, so the three-shot sweep makes
        // one sound.
        VGame.game.playSound("audio/mech/laser.mp3", position);
        ParticleEffekseer e = EffekUtilA.get().laser5;
        e.transform.setTranslation(tmpV.x, 5f, tmpV.z);
        FixedMath.setYaw(e.transform, norDegrees(yaw - 14));
        e.play();
    }


    /**
     * 创建导弹
     */
    public void createMissile(int count) {
        // At most two pairs: a count of 3 or more still yields four missiles, and a count of 0 or
        // less yields none.
        if (count > 2) count = 2;
        for (int i = 1; i <= count; i++) {
            //左边
            int angle_left = FixedMath.norDegrees(this.yaw - 30);
            // Offsets are in fixed-point units. Ring i places the missile i table steps from the
            // unit, so ring 2 is twice as far out as ring 1 along the same angle.
            int dx = FixedMath.toInt(position.x) + FixedMath.COS[angle_left] * i;
            int dz = FixedMath.toInt(position.z) + FixedMath.SIN[angle_left] * i;
            float leftx = FixedMath.toFloat(dx);
            float leftz = FixedMath.toFloat(dz);
            ExocetA left = createMissileX(leftx, 3, leftz, yaw);
            // Both missiles fly along characterDir; the side offset changes only where they start.
            left.dir.set(characterDir);
            stageGame.bullets.add(left);
            //右边
            int angle_right = FixedMath.norDegrees(this.yaw + 30);
            int dxright = FixedMath.toInt(position.x) + FixedMath.COS[angle_right] * i;
            int dzright = FixedMath.toInt(position.z) + FixedMath.SIN[angle_right] * i;
            float rightx = FixedMath.toFloat(dxright);
            float rightz = FixedMath.toFloat(dzright);
            ExocetA right = createMissileX(rightx, 3, rightz, yaw);
            right.dir.set(characterDir);
            stageGame.bullets.add(right);
        }
    }


    /**
     * 发射导弹A
     */
    public void shootTwo() {
        // All eight shots start at the model's current translation rather than at position.
        this.transform.getTranslation(tmpV);

        // Eight missiles fly in fixed world directions (+z, +x, -z, -x and the diagonals between),
        // whatever way the mech is facing. The around values 0 to 105 in steps of 15 become yaws
        // 30 to 135 inside createMissileOne.
        ExocetA a = createMissileOne(tmpV.x, 3, tmpV.z, 0);
        a.dir.set(0, 0, 1);
        stageGame.bullets.add(a);

        ExocetA b = createMissileOne(tmpV.x, 3, tmpV.z, 15);
        b.dir.set(0.5f, 0, 0.5f);
        stageGame.bullets.add(b);

        ExocetA c = createMissileOne(tmpV.x, 3, tmpV.z, 30);
        c.dir.set(1, 0, 0);
        stageGame.bullets.add(c);

        ExocetA d = createMissileOne(tmpV.x, 3, tmpV.z, 45);
        d.dir.set(0.5f, 0, -0.5f);
        stageGame.bullets.add(d);

        ExocetA e = createMissileOne(tmpV.x, 3, tmpV.z, 60);
        e.dir.set(0, 0, -1);
        stageGame.bullets.add(e);

        ExocetA f = createMissileOne(tmpV.x, 3, tmpV.z, 75);
        f.dir.set(-0.5f, 0, -0.5f);
        stageGame.bullets.add(f);

        ExocetA g = createMissileOne(tmpV.x, 3, tmpV.z, 90);
        g.dir.set(-1, 0, 0);
        stageGame.bullets.add(g);

        ExocetA h = createMissileOne(tmpV.x, 3, tmpV.z, 105);
        h.dir.set(-0.5f, 0, 0.5f);
        stageGame.bullets.add(h);

        //特效
        if (!effected || !drawing) return;
        // Smoke is placed at the first missile's position, which is where all eight start.
        ParticleEffekseer effect = EffekUtilA.get().smoke;
        effect.transform.setTranslation(a.position);
        effect.play();
        VGame.game.playSound("audio/mech/laser.mp3", position);
    }

    /**
     * 激光
     */
    public void shootThree() {
        this.transform.getTranslation(tmpV);
        float y = 3;
        // Same eight-direction pattern as shootTwo, with burning lasers at height 3 instead of
        // missiles.
        LaserNoneA a = createLaserNone(tmpV.x, y, tmpV.z, 0);
        a.dir.set(0, 0, 1);
        stageGame.bullets.add(a);

        LaserNoneA b = createLaserNone(tmpV.x, y, tmpV.z, 15);
        b.dir.set(0.5f, 0, 0.5f);
        stageGame.bullets.add(b);

        LaserNoneA c = createLaserNone(tmpV.x, y, tmpV.z, 30);
        c.dir.set(1, 0, 0);
        stageGame.bullets.add(c);

        LaserNoneA d = createLaserNone(tmpV.x, y, tmpV.z, 45);
        d.dir.set(0.5f, 0, -0.5f);
        stageGame.bullets.add(d);

        LaserNoneA e = createLaserNone(tmpV.x, y, tmpV.z, 60);
        e.dir.set(0, 0, -1);
        stageGame.bullets.add(e);

        LaserNoneA f = createLaserNone(tmpV.x, y, tmpV.z, 75);
        f.dir.set(-0.5f, 0, -0.5f);
        stageGame.bullets.add(f);

        LaserNoneA g = createLaserNone(tmpV.x, y, tmpV.z, 90);
        g.dir.set(-1, 0, 0);
        stageGame.bullets.add(g);

        LaserNoneA h = createLaserNone(tmpV.x, y, tmpV.z, 105);
        h.dir.set(-0.5f, 0, 0.5f);
        stageGame.bullets.add(h);

        //特效
        if (!effected || !drawing) return;
        ParticleEffekseer effect = EffekUtilA.get().laserAll;
        // Centered on position, at the laser height.
        effect.transform.setTranslation(position.x, y, position.z);
        effect.play();
        VGame.game.playSound("audio/mech/laser.mp3", position);
    }


    private ExocetA createMissileOne(float x, float y, float z, int around) {
        // Damage scales with this.atk (+30), with aliveTime 16 and force 200, a much stronger push
        // than createMissileX gives.
        ExocetA b = ExocetA.obtain();
        b.owner = this;
        b.setPositionAndYaw(x, y, z, FixedMath.norDegrees(around + 30));
        b.camp = this.camp;
        b.atk = this.atk + 30;
        b.aliveTime = 16;
        b.speed = 128;
        b.force = 200;
        return b;
    }

    private LaserNoneA createLaserNone(float x, float y, float z, int around) {
        // Damage is a flat 28 whatever this.atk is, and each hit carries the burning buff.
        LaserNoneA b = LaserNoneA.obtain();
        b.owner = this;
        b.setPosition(x, y, z);
        b.camp = this.camp;
        b.atk = 28;
        b.aliveTime = 10;
        b.speed = 250;
        b.power = 8;
        b.buffType = BuffTypeT.BURNING;
        return b;
    }

    private ExocetA createMissileX(float x, float y, float z, int around) {
        // Compared with createMissileOne, this gives atk+20 instead of +30, aliveTime 20 instead
        // of 16, and force 70 instead of 200.
        ExocetA b = ExocetA.obtain();
        b.owner = this;
        b.setPositionAndYaw(x, y, z, FixedMath.norDegrees(around + 30));
        b.camp = this.camp;
        b.atk = this.atk + 20;
        b.aliveTime = 20;
        b.speed = 128;
        b.force = 70;
        return b;
    }

    @Override
    public void onDead() {
        // Base death handling runs first and in every case; only the sound and the two particle
        // effects are skipped for an unseen unit.
        super.onDead();
        if (!effected || !drawing) return;
        VGame.game.playSound("audio/explode/tankdistroy.mp3", position);
        ParticleEffekseer effect = EffekUtilA.get().lightningStrike;
        effect.transform.setTranslation(position);
        effect.play();

        ParticleEffekseer effect2 = EffekUtilA.get().smokeup;
        effect2.transform.setTranslation(position);
        effect2.play();
    }


}
