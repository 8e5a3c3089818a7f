/*
 * Gatling turret that rises out of the ground, then fires on a fixed frame rhythm at the nearest
 * enemy in range. fixedUpdate drives the simulation: it spends its first ten calls raising the
 * model, then faces characterDir, updates skills, and every fifth frame looks for a target and
 * passes its grid offset to onAction. The skill hooks turn that action into bursts of shots from
 * shoot. render only plays the sinking animation after death, and it uses scnt so that each death
 * step sinks the model only once.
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
import com.zalvovan.viewt.models.bullet.AmmoUziA;
import com.zalvovan.viewt.utils.AoiCheckT;

import var3d.net.center.VGame;

/**
 * 加特林
 */
public class Gatling extends GameBlockT {
    public int height;
    /**
     * Holds the last deadCount value that render acted on, so render can tell whether a new fixed
     * step has happened.
     */
    private int scnt;

    public Gatling(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        scanRound = 3;
        attackRound = 3;
        reviveMax = 0;
        isMech = true;
        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 14;
        skill.beforeCd = 12;
        skills.add(skill);
    }

    @Override
    public void onModelFinish() {
        // Starts the turret one unit below ground; fixedUpdate's ten rises of 0.1 then lift it by
        // exactly 1.0.
        setPosition(position.x, -1.0f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float uDt) {
        super.render(modelBatch, environment, uDt);
        // Sinks for death steps 1 to 29 only, 0.1 each, so the model ends at most 2.9 below where
        // it died.
        if (deadCount > 0 && deadCount < 30) {
            if (scnt == deadCount) { // fixed update and render is asynchronismal,so use scnt
                return;
            }
            setY(position.y - 0.1f);
            scnt = deadCount;
        }
    }

    @Override
    public void fixedUpdate(int fcnt, byte action, boolean effectable) {
        // Re-reads position from the transform first, so the rise and the later distance checks
        // use the current placement.
        transform.getTranslation(position);
        effected = effectable;
        // Counts up to ten. For those calls nothing else runs: no facing, no skills, no targeting.
        if (height < 10) {//up
            height++;
            setY(position.y + 0.1f);
            return;
        }
        FixedMath.rot(characterDir, transform);
        checkSkill(fcnt);
        if (buffs[BuffTypeT.DIZZY] > 0) {
            return;
        }
        // Only frames divisible by 5, such as 0, 5 and 10, reach the target search. This throttles
        // scanning but not skill updates.
        if (((fcnt % 5) != 0)) {
            return;
        }
        if (isBeforeSkillCding(fcnt)) {
            return;
        }
        // Searches up to attackRound around the turret's cell (i, j); a null result means nothing
        // in range.
        GameBlockT tar = AoiCheckT.findAround(this, i, j, 1, attackRound, true);
        if (tar != null) {
            int skillKey = canUseSkill(fcnt);
            // Converts both fixed-point positions to whole units before subtracting, so dx and dz
            // are integer offsets to the target.
            int dx = FixedMath.toInt(tar.getX()) - FixedMath.toInt(getX());
            int dz = FixedMath.toInt(tar.getZ()) - FixedMath.toInt(getZ());
            // A skill key of 127 is treated as nothing to fire; the same 127 is stored in key when no
            // target is found.
            if (skillKey != 127) {
                onAction(dx, dz, skillKey);
            }
        } else {
            key = 127;
        }
    }

    @Override
    public void skillBeforeStart(SkillZ skill, int frame) {
        if (effected && drawing) {
            VGame.game.playSound("audio/fire/gatling.mp3", position);
        }
    }

    @Override
    public void skillBeforeCding(SkillZ skill, int frame) {
        if (skill.id == -100) {
            // Fires on frames divisible by 4. If the 12-frame pre-cooldown window runs over
            // consecutive frames, it holds exactly three of them, for example 100, 104 and 108.
            if (frame % 4 == 0) {
                shoot();
            }
        }
    }

    @Override
    public void skillBeforeEnd(int frame, SkillZ skill) {

    }

    /**
     * 开枪
     */
    public void shoot() {
        AmmoUziA ammo = AmmoUziA.obtain();
        ammo.owner = this;
        // The bullet leaves at height 2.2 with the turret's current yaw and flies along
        // characterDir. It deals atk + 5 and lives for 32 frames.
        ammo.setPositionAndYaw(position.x, 2.2f, position.z, yaw);
        ammo.camp = camp;
        ammo.atk = atk + 5;
        ammo.aliveTime = 32;
        ammo.force = 60;
        ammo.speed = 100;
        ammo.power = power;
        ammo.hitmax = hitmax;
        ammo.dir.set(characterDir);
        stageGame.bullets.add(ammo);
        if (effected && drawing) {
            ParticleEffekseer eff = EffekUtilA.get().hit_effx;
            // The muzzle flash sits one direction step ahead of the turret and 4 units up. It
            // shows only when the turret is effected and drawn.
            tmpV.set(position).add(characterDir.x, 4, characterDir.z);
            eff.transform.setTranslation(tmpV);
            eff.play();
        }
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            ParticleEffekseer eff = EffekUtilA.get().smokeup;
            eff.transform.setTranslation(position);
            eff.play();
        } else {
            // When there is no effect to show, the turret is hidden straight away.
            visible = false;
        }
    }
}
