/*
 * Runs SkuHelper.proc on the hero of a stopped single-mode battle and reads the upgrade counters
 * back through SkuHelper.getString. All work happens inside gl, so it runs on the game thread.
 */
package com.zalvovan.viewt.models.sku;

import static com.zalvovan.GameWindow.gl;
import static org.junit.Assert.*;

import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.weapon.Rpg;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.StageGameTControlTest;

import org.junit.Test;

/** The upgrades a level-up offers: their caps, their costs, and a weapon pick. */
public class SkuHelperTest {

	@Test
	public void upgradesStopAtTheirCapsCostMaxHpAndAWeaponPickStartsAfresh() throws Exception {
		StageGameT s = StageGameTControlTest.battle();
		GameBlockT h = s.getMyHero();
		gl(() -> {
			// This is the max hp expected once every cap is reached: 20 less for each power step
			// still open below 5 and each crit step below 8. For example, power 1 and crit 0 gives
			// maxhp - 20 * 12 = maxhp - 240.
			int maxhp = h.maxhp - 20 * (5 - h.weapon.power + 8 - h.critVal);
			// Each of the five upgrades gets twelve rounds; the checks below expect every counter
			// to sit at its cap by then.
			for (int i = 0; i < 12; i++) {
				for (Sku k : new Sku[] { Sku.atk, Sku.power, Sku.speed, Sku.magcd, Sku.crit }) SkuHelper.proc(h, k);
			}
			assertEquals("10/10", SkuHelper.getString(Sku.atk, h));
			assertEquals("5/5", SkuHelper.getString(Sku.power, h));
			assertEquals("52/52", SkuHelper.getString(Sku.speed, h));
			assertEquals("20/20", SkuHelper.getString(Sku.magcd, h));
			assertEquals("8/8", SkuHelper.getString(Sku.crit, h));
			assertEquals(maxhp, h.maxhp);

			while (h.maxhp < 500) SkuHelper.proc(h, Sku.maxhp);
			maxhp = h.maxhp;
			// Once maxhp reaches 500, one more maxhp pick must leave it unchanged.
			SkuHelper.proc(h, Sku.maxhp);
			assertEquals(maxhp, h.maxhp);

			SkuHelper.proc(h, Sku.rpg);
			assertTrue(h.weapon instanceof Rpg);
			// After the rpg pick, the attack counter starts over at zero.
			assertEquals("0/10", SkuHelper.getString(Sku.atk, h));
		});
	}
}
