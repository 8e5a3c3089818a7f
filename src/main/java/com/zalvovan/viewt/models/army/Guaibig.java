/*
 * Defines a heavy melee unit with 700 hit points and two pooled SkillZ entries: a close strike (id
 * -100) and a stone throw (id -101). The skill callbacks choose what to do by id. skillBeforeStart
 * picks the animation, and skillBeforeEnd spawns the projectile into stageGame.bullets. Animations
 * and sounds run only when effected and drawing are both set, while projectiles, movement and
 * status changes happen either way.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;
import com.zalvovan.viewt.models.bullet.Stone;

import var3d.net.center.VGame;

public class Guaibig extends GameBlockT {

    public Guaibig(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        // init runs after the super constructor has finished, so these values overwrite anything
        // GameBlockT assigned.
        init();
    }

    protected void init() {
        shadowRadius = 3;
        // maxhp and hp are assigned together so the unit starts at full health.
        maxhp = hp = 700;
        scanRound = 4;
        attackRound = 3;
        speed = 24;
        mass = 90;
        initSkill();
    }

    private void initSkill() {
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        // The strike uses cd 50 and beforeCd 8, and the throw below uses 160 and 18, so the throw
        // comes far less often and takes longer to wind up.
        skillZ.cd = 50;
        skillZ.beforeCd = 8;
        skills.add(skillZ);

        skillZ = SkillZ.obtain();
        skillZ.id = -101;
        skillZ.level = 1;
        skillZ.cd = 160;
        skillZ.beforeCd = 18;
        skills.add(skillZ);
    }


    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            // The walk clip is started only on a state change. Setting status to 2 makes later
            // frames in the 0 to 120 angle range skip it, and status 4 also blocks it.
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    animationController.animate("guaibig|walk", -1, animaSpeed, null, 0.2f);
                    status = 2;
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected && drawing) {
            animationController.animate("guaibig|idle", 1, animaSpeed, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillBeforeStart(SkillZ skillZ, int frameId) {
        if (effected && drawing) {
            if (skillZ.id == -100) {
                animationController.animate("guaibig|attack", 1, animaSpeed, null, 0.2f);
            } else if (skillZ.id == -101) {
                animationController.animate("guaibig|throw", 1, animaSpeed, null, 0.2f);
            }
        }
    }

    @Override
    public void skillBeforeEnd(int frameId, SkillZ skillZ) {
        if (skillZ.id == -100) {
            shoot();
        } else if (skillZ.id == -101) {
            shootOne();
        }
    }

    public void shoot() {
        AirBallA airBallA = AirBallA.obtain();
        airBallA.owner = this;
        // Spawned at height 2 at the unit's x and z, with damage 20 above the unit's own atk.
        airBallA.setPosition(position.x, 2, position.z);
        airBallA.camp = camp;
        airBallA.atk = atk + 20;
        airBallA.aliveTime = 12;
        airBallA.force = 20;
        airBallA.dir.set(characterDir);
        stageGame.bullets.add(airBallA);
    }

    public void shootOne() {
        Stone bulletBall = Stone.obtain();
        bulletBall.owner = this;
        bulletBall.setPosition(position.x, 2.4f, position.z);
        bulletBall.camp = camp;
        bulletBall.atk = atk + 25;
        bulletBall.aliveTime = 20;
        bulletBall.speed = 100;
        bulletBall.hitmax = 2;
        bulletBall.force = 200;
        bulletBall.buffType = BuffTypeT.DIZZY;
        bulletBall.buffValue = 20;
        bulletBall.dir.set(characterDir);
        stageGame.bullets.add(bulletBall);

        // The stone's position is fixed before move is called, so it starts from the pre-throw
        // spot while the unit then moves 200 along characterDir.
        move(characterDir, 200);

        if (effected && drawing)
            VGame.game.playSound("audio/wulin/roundkick.mp3", position);
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            animationController.setAnimation("guaibig|die", 1, animaSpeed, null);
            VGame.game.playSound("audio/guai/death.wav", position);
        } else {
            // Without visuals the death clip is skipped and the unit is simply hidden.
            visible = false;
        }
    }
}
