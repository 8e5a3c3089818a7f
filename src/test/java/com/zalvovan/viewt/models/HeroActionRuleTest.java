/*
 * Checks a lone GameBlockT's refusals for fire, reload and skill keys by frame number. JUnit makes
 * a new instance, and so a fresh hero, for each test.
 */
package com.zalvovan.viewt.models;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.weapon.Gun;

import org.junit.Test;

/** The refusals the battle buttons rest on: fire, reload and skill keys. */
public class HeroActionRuleTest {

	final GameBlockT hero = new GameBlockT(new Model(), 2, 0, 2);

	@Test
	public void fireIsRefusedWithoutWeaponInCooldownWhileLiftedAndOnEmptyMagazine() {
		assertFalse(hero.canUseWeapon(0));
		hero.weapon = new Gun(hero);
		assertTrue(hero.canUseWeapon(0));
		// A cooldown started at frame 0 ends at frame 10, so frame 9 is refused and frame 10
		// allowed.
		hero.weapon.culcCdEndFrameId(0);
		assertFalse(hero.canUseWeapon(9));
		assertTrue(hero.canUseWeapon(10));
		hero.buffs[1] = 50;
		assertFalse(hero.canUseWeapon(10));
		hero.buffs[1] = 0;
		hero.weapon.bulletSize = 0;
		// With an empty magazine the fire key is not taken; with one bullet, toKey becomes -100.
		hero.actionKeyDown(10, (byte) -100);
		assertFalse(hero.keyChange);
		hero.weapon.bulletSize = 1;
		hero.actionKeyDown(10, (byte) -100);
		assertEquals(-100, hero.toKey);
	}

	@Test
	public void lastShotStartsReloadWhichRefillsOnItsFrame() {
		Gun gun = new Gun(hero);
		hero.weapon = gun;
		assertFalse(hero.canChangeMag(0));
		gun.multi = 1;
		gun.bulletSize = 2;
		// Two bullets with multi 1 drop to 0 and reduceShoot returns true. The reload then
		// finishes on frame 45, not 44, and refills the magazine to 20.
		assertTrue(gun.reduceShoot(5));
		assertEquals(0, gun.bulletSize);
		assertFalse(gun.canFireShoot(44));
		assertFalse(hero.canChangeMag(44));
		assertFalse(gun.changeMagazineDo(44));
		assertTrue(gun.changeMagazineDo(45));
		assertEquals(20, gun.bulletSize);
		assertTrue(gun.canFireShoot(45));
	}

	@Test
	public void skillKeyIsRefusedUnlearnedUnknownInCooldownOrWhileLifting() {
		SkillZ skill = new SkillZ();
		skill.cd = 16;
		skill.beforeCd = 6;
		hero.skills.add(skill);
		assertFalse(hero.canUseSkill(0, -100));
		skill.level = 1;
		assertTrue(hero.canUseSkill(0, -100));
		// Level 1 makes -100 usable, while -101 is still refused because it matches no skill.
		assertFalse(hero.canUseSkill(0, -101));
		skill.culcCdEndFrameId(0);
		// With cd 16 from frame 0, frame 15 is refused and frame 16 allowed.
		assertFalse(hero.canUseSkill(15, -100));
		assertTrue(hero.canUseSkill(16, -100));
		skill.isLift = true;
		hero.liftMid = 5;
		assertFalse(hero.canUseSkill(16, -100));
	}
}
