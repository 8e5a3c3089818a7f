/*
 * Builds a battle with StageGameTControlTest.battle and checks, inside gl, how bullets change a
 * unit's hp, how a kill pays experience and frees the map, and how experience raises the hero's
 * level. Each test starts its own battle.
 */
package com.zalvovan.viewt.models;

import static com.zalvovan.GameWindow.gl;
import static org.junit.Assert.*;

import com.zalvovan.viewt.models.bullet.Bullet;
import com.zalvovan.viewt.models.sku.Sku;
import com.zalvovan.viewt.stages.ArmyType;
import com.zalvovan.viewt.stages.SkuRule;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.StageGameTControlTest;
import com.zalvovan.viewt.utils.AoiCheckT;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** Damage, death and levelling up of the battle's units. */
public class GameBlockTTest {

	@Test
	public void hitsCostHpAtLeastOneGodsTakeNoneAndAKillPaysTheHeroOneExp() throws Exception {
		StageGameT s = StageGameTControlTest.battle();
		GameBlockT h = s.getMyHero();
		gl(() -> {
			// findAround leaves the free cell it found in AoiCheckT.rx and rz for the new unit.
			assertTrue(AoiCheckT.findAround(s.maps, 17, 17, 4));
			GameBlockT e = s.createBlocks(AoiCheckT.rx, AoiCheckT.rz, 2, ArmyType.Kulou.mid);
			Bullet b = Bullet.obtain();
			b.owner = h;
			b.camp = h.camp;
			int hp = e.hp, exp = h.exp;
			e.onBulletCollision(b, s.frameId);
			// A bullet with atk as obtain leaves it costs exactly one hp.
			assertEquals(hp - 1, e.hp);
			b.atk = hp;
			e.isGod = true;
			e.onBulletCollision(b, s.frameId);
			assertEquals(hp - 1, e.hp);
			e.isGod = false;
			e.onBulletCollision(b, s.frameId);
			assertEquals(0, e.hp);
			assertFalse(e.alive);
			// remove returning false shows the dead unit is already gone from its area.
			assertFalse(AoiCheckT.getArea(e.i, e.j).remove(e));
			assertEquals(exp + 1, h.exp);

			// A fallen building frees its cell of the map.
			for (GameBlockT w : s.units) {
				// The target is a type 2 unit other than mid -9 on a cell marked above 0, and
				// killing it must set that cell to 0.
				if (w.type == 2 && w.mid != -9 && s.maps[w.i][w.j] > 0) {
					b.atk = w.hp;
					w.onBulletCollision(b, s.frameId);
					assertEquals(0, s.maps[w.i][w.j]);
					// The return ends the lambda once one building is checked, so fail runs only
					// if none qualifies.
					return;
				}
			}
			fail("no building");
		});
	}

	@Test
	public void aLevelNeedsLevelExpTimesLevelUpTo80AndAnIdleHeroPicksItsOwnUpgrade() throws Exception {
		StageGameT s = StageGameTControlTest.battle();
		StageGameTControlTest.step(s, 51);
		GameBlockT h = s.getMyHero();
		gl(() -> {
			assertTrue(h.isBecomeAi());
			h.addExp(h.levelExp - 1);
			assertEquals(1, h.level);
			// levelExp - 1 plus 101 is levelExp + 100: one level's worth is taken and 100 is left.
			h.addExp(101);
			assertEquals(2, h.level);
			assertEquals(100, h.exp);
			assertFalse(s.pause);
			// An AI hero is not paused for an upgrade choice and has no skus offered yet.
			assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(h.skus));

			h.refreshSku();
			HashSet<Sku> offer = new HashSet<>(Arrays.asList(h.skus));
			offer.remove(null);
			assertEquals(Arrays.stream(h.skus).filter(k -> k != null).count(), offer.size());
			assertTrue(offer.size() > 0 && Arrays.asList(SkuRule.getSkus(s.level)).containsAll(offer));

			h.level = 20;
			h.exp = 0;
			// At level 20 a step takes 80 exp: 79 leaves the level unchanged and the 80th point
			// raises it.
			h.addExp(79);
			assertEquals(20, h.level);
			h.addExp(1);
			assertEquals(21, h.level);
		});
	}
}
