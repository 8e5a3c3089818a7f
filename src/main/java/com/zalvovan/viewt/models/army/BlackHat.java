/*
 * Hero unit with five skill keys. skillBeforeStart grants GOD to the four numbered skills and
 * plays each skill's animation and sound. skillBeforeCding fires timed actions at frame offsets
 * from the skill's beforeCdStartFrameId. skillBeforeEnd finishes ONE with a dash attack and FOUR
 * with a final flame. Every attack spawns a pooled bullet into stageGame.bullets, and render
 * chooses among the dizzy, slowed and walking animations.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.KeysT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.AirBallA;
import com.zalvovan.viewt.models.bullet.AmmoUziA;
import com.zalvovan.viewt.models.bullet.PushFire;
import com.zalvovan.viewt.models.weapon.Weapon;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

import var3d.net.center.VGame;

public class BlackHat extends GameBlockT {

    public BlackHat(Model model, float  x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    public void init() {
        this.attackRound = 3;
        this.ranged = true;
        this.maxhp = 400;
        this.hp = 400;
        this.speed = 36;
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = KeysT.SPACE;
        skill.level = 1;
        skill.cd = 14;
        skill.beforeCd = 12;
        skills.add(skill);
    }

    @Override
    public void skillBeforeStart(SkillZ skill, int clock) {
        // -104 to -101 spans FOUR through ONE, so only the basic SPACE shot (-100) is left without
        // the GOD buff.
        if ((skill.id >= -104) && (skill.id <= -101))  {
            addBuff(clock, BuffTypeT.GOD);
        }
        if (effected) {
            if (drawing) {
                if (skill.id == KeysT.SPACE) {
                    animationController.animate("blackhat|attack", 1, animaSpeed, null, 0.2f);
                    VGame.game.playSound("audio/fire/ak47.mp3", position, isMy);
                } else if (skill.id == KeysT.ONE) {
                    animationController.animate("blackhat|headatk", 1, animaSpeed, null, 0.2f);
                    VGame.game.playSound("audio/wulin/boxing.mp3", position, isMy);
                } else if (skill.id == KeysT.TWO) {
                    // The punch animation runs at a fixed speed of 1.2 instead of animaSpeed.
                    animationController.animate("blackhat|punch", 1, 1.2f, null, 0.2f);
                } else if (skill.id == KeysT.THREE) {
                    animationController.animate("blackhat|lift", 1, animaSpeed, null, 0.2f);
                    VGame.game.playSound("audio/wulin/swoosh.mp3", position, isMy);
                } else if (skill.id == KeysT.FOUR) {
                    animationController.animate("blackhat|power", 1, animaSpeed, null, 0.2f);
                    VGame.game.playSound("audio/wulin/wind.mp3", position, isMy);
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected) {
            if (drawing) {
                animationController.animate("blackhat|idle", 1, animaSpeed, null, 0.2f);
            }
        }
        status = 1;

    }

    @Override
    public void skillBeforeCding(SkillZ skillZ, int clock) {
        if (skillZ.id == KeysT.SPACE) {
            // The unit's own cd field picks the firing pattern. With a start frame of 100, cd 2
            // fires at 103 (double damage), 106, 109 and 111. cd 1 fires three shots and any other
            // value fires two.
            if (cd == 2) {
                if (clock == (skillZ.beforeCdStartFrameId + 3)) {
                    shoot(2);
                } else if (clock == (skillZ.beforeCdStartFrameId + 6)) {
                    shoot(1);
                } else if (clock == (skillZ.beforeCdStartFrameId + 9)) {
                    shoot(1);
                } else if (clock == (skillZ.beforeCdStartFrameId + 11)) {
                    shoot(1);
                }
            } else if (cd == 1) {
                if (clock == (skillZ.beforeCdStartFrameId + 4)) {
                    shoot(2);
                } else if (clock == (skillZ.beforeCdStartFrameId + 8)) {
                    shoot(1);
                } else if (clock == (skillZ.beforeCdStartFrameId + 11)) {
                    shoot(1);
                }
            } else {
                if (clock == (skillZ.beforeCdStartFrameId + 5)) {
                    shoot(2);
                } else if (clock == (skillZ.beforeCdStartFrameId + 10)) {
                    shoot(1);
                }
            }
        } else if (skillZ.id == KeysT.TWO) {
            // Two punches land at offsets 2 and 7, and the heavier area finisher lands at 12.
            if (clock == (skillZ.beforeCdStartFrameId + 2)) {
                punching();
            } else if (clock == (skillZ.beforeCdStartFrameId + 7)) {
                punching();
            } else if (clock == (skillZ.beforeCdStartFrameId + 12)) {
                punchEnd();
            }
        } else if (skillZ.id == KeysT.THREE) {
            // The pillar appears 16 frames into the phase.
            if (clock == (skillZ.beforeCdStartFrameId + 16)) {
                createPillar();
            }
        } else if (skillZ.id == KeysT.FOUR) {
            // The check uses the absolute clock, not an offset from the start. With a start frame
            // of 103, puffs fire at 115, 120, 125 and so on while the phase lasts.
            if ((clock > (skillZ.beforeCdStartFrameId + 10)) && (clock % 5 == 0)) {
                shootFour(clock);
            }
        }
    }

    @Override
    public void onAttackEffect() {
        // Unlike the other animation calls, the hit reaction plays without checking effected or
        // drawing.
        animationController.animate("blackhat|hit", 1, animaSpeed, null, 0.2f);
        VGame.game.playSound("audio/wulin/manhurt.wav", position, isMy);
    }

    @Override
    public void skillBeforeEnd(int clock, SkillZ skillZ) {
        if (skillZ.id == KeysT.ONE) {
            headatk(clock);
        } else if (skillZ.id == KeysT.FOUR) {
            shootFourEnd();
        }
    }


    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            // Dizziness overrides walking. Status 6 keeps the dizzy loop from restarting every
            // frame.
            if (buffs[BuffTypeT.DIZZY] > 0) {
                if (status != 6) {
                    animationController.animate("blackhat|dizzy", -1, animaSpeed, null, 0.2f);
                    status = 6;
                }
            } else if (angle >= 0 && angle <= 120) {
                if (status == 2 || status == 4) {

                } else {
                    if (!animationController.inAction) {
                        // A slowed unit loops the hurt animation in place of the walk.
                        if (buffs[BuffTypeT.SPEED_SLOW] > 0) {
                            animationController.animate("blackhat|hurt", -1, animaSpeed, null, 0.2f);
                        } else {
                            // Walks at a fixed speed of 1.5, negated while backing up.
                            animationController.animate("blackhat|walk", -1, backCount > 0 ? -1.5f : 1.5f, null, 0.2f);
                        }
                        status = 2;
                    }
                }
            }
        }
    }


    @Override
    public void weaponChangeMagazine(Weapon weapon) {
        if (effected) {
            if (drawing) {
                animationController.animate("blackhat|change", 1, animaSpeed, null, 0.2f);
            }
        }
    }

    private void createPillar() {
        // Uses the area for the unit's own grid cell i, j and does nothing when that area is full.
        AreaT area = AoiCheckT.getArea(i, j);
        if (area.isFull()) return;
        stageGame.creatBlock0(i, j, camp, -17, area, position.x, position.z);
        if (effected) {
            if (drawing) VGame.game.playSound("audio/6.ogg", position, isMy);
        }
    }

    public void shoot(int deg) {
        AmmoUziA ammoUziA = AmmoUziA.obtain();
        ammoUziA.owner = this;
        ammoUziA.setPositionAndYaw(position.x, 2.2f, position.z, yaw);
        ammoUziA.camp = camp;
        // deg scales the damage bonus: with atk 50, deg 2 gives 74 and deg 1 gives 62.
        ammoUziA.atk = atk + 12 * deg;
        ammoUziA.aliveTime = 20;
        ammoUziA.force = 100;
        ammoUziA.speed = 200;
        ammoUziA.power = power;
        ammoUziA.dir.set(characterDir);
        stageGame.bullets.add(ammoUziA);

        if (effected) {
            if (drawing) {
                ParticleEffekseer hit_effx = EffekUtilA.get().hit_effx;
                // The muzzle effect sits two direction-units ahead of the unit and 4 units up.
                tmpV.set(position).add(characterDir.x * 2, 4, characterDir.z * 2);
                hit_effx.transform.setTranslation(tmpV);
                hit_effx.play();
            }
        }
    }

    public void headatk(int clock) {
        // The dash happens first, so the ball spawns from the unit's new position and carries
        // DIZZY.
        this.move(characterDir, 150);
        AirBallA ball = AirBallA.obtain();
        ball.owner = this;
        ball.setPosition(position.x, position.y + 2, position.z);
        ball.camp = camp;
        ball.atk = atk + 10;
        ball.aliveTime = 16;
        ball.aoe = true;
        ball.power = power + 2;
        ball.buffType = BuffTypeT.DIZZY;
        ball.dir.set(characterDir);
        stageGame.bullets.add(ball);
    }

    /**
     * 打拳伤害
     */
    public void punching() {
        AirBallA ball = AirBallA.obtain();
        ball.owner = this;
        ball.setPosition(position.x, position.y + 2, position.z);
        ball.camp = camp;
        ball.atk = atk + 25;
        ball.power = power;
        // Normal punches copy the unit's hitmax. punchEnd sets no hitmax, but it is an area hit
        // with force 200.
        ball.hitmax = hitmax;

        ball.speed = 128;
        ball.aliveTime = 16;
        ball.dir.set(characterDir);
        stageGame.bullets.add(ball);
    }

    /**
     * 打拳结束，伤害变大
     */
    public void punchEnd() {
        AirBallA ball = AirBallA.obtain();
        ball.owner = this;
        ball.setPosition(position.x, position.y + 2, position.z);
        ball.camp = camp;
        ball.atk = atk + 30;
        ball.power = power;

        ball.aoe = true;
        ball.speed = 128;
        ball.force = 200;
        ball.aliveTime = 16;
        ball.dir.set(characterDir);
        stageGame.bullets.add(ball);
    }

    /**
     * 喷火
     */
    public void shootFour(int clock) {
        PushFire ball = PushFire.obtain();
        ball.owner = this;
        ball.setPosition(position.x, position.y + 2, position.z);
        ball.camp = camp;
        ball.atk = atk + 30;
        ball.aliveTime = 26;
        ball.force = 200;
        // Each puff adds 4 to power and uses force 200. The final puff in shootFourEnd uses the
        // base power and force 20, and hits an area.
        ball.power = power + 4;
        ball.hitmax = hitmax;
        ball.dir.set(characterDir);
        ball.buffType = BuffTypeT.BURNING;
        stageGame.bullets.add(ball);
        if (effected) {
            if (drawing) {
                ParticleEffekseer magicFire2 = EffekUtilA.get().magicFire2;
                transform.getTranslation(tmpV);
                tmpV.add(characterDir.x * 3, 0, characterDir.z * 3);
                magicFire2.transform.setTranslation(tmpV.x, position.y + 2, tmpV.z);
                // The flame effect is turned 30 degrees from the unit's yaw, normalized by
                // norDegrees.
                FixedMath.setYaw(magicFire2.transform, norDegrees(yaw - 30));
                magicFire2.play();
            }
        }
    }

    public void shootFourEnd() {
        PushFire ball = PushFire.obtain();
        ball.owner = this;
        ball.setPosition(position.x, position.y + 2, position.z);
        ball.camp = camp;
        ball.atk = atk + 30;
        ball.aliveTime = 26;
        ball.force = 20;
        ball.power = power;

        ball.aoe = true;
        ball.dir.set(characterDir);
        ball.buffType = BuffTypeT.BURNING;
        stageGame.bullets.add(ball);

        if (effected) {
            if (drawing) {
                ParticleEffekseer magicFire2 = EffekUtilA.get().magicFire2;
                transform.getTranslation(tmpV);
                tmpV.add(characterDir.x * 3, 0, characterDir.z * 3);
                magicFire2.transform.setTranslation(tmpV.x, position.y + 2, tmpV.z);
                FixedMath.setYaw(magicFire2.transform, norDegrees(yaw - 30));
                magicFire2.play();
            }
        }
    }

    @Override
    public void onDead() {
        if (effected && drawing) {
            // Unlike the other animation calls, this one passes no transition time.
            animationController.setAnimation("blackhat|die",  1, animaSpeed, null);
            VGame.game.playSound("audio/wulin/mandie.mp3", position, isMy);
        } else {
            visible = false;
        }
    }
}
