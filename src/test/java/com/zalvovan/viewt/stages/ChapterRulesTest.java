/*
 * Calls LevelRule.createEnemy and RewardRule.createReward directly on a stopped battle on the
 * simple map. It then counts the living camp-2 units and reads the reward left in each AoiCheckT
 * area.
 */
package com.zalvovan.viewt.stages;

import static com.zalvovan.GameWindow.gl;
import static org.junit.Assert.*;

import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.UnitFatoryT;

import org.junit.Test;

/** What each chapter sends (LevelRule) and what a death leaves (RewardRule). */
public class ChapterRulesTest {

	@Test
	public void wavesFollowLevelAndPassBossesComeOnPass3AndTheSimpleMapQuartersHp() throws Exception {
		StageGameT s = StageGameTControlTest.battle();
		gl(() -> {
			// At level 0, pass 2 adds no camp-2 unit while pass 1 does.
			LevelRule.createEnemy(s, 2);
			assertEquals(0, StageGameTTest.count(s, 2));
			LevelRule.createEnemy(s, 1);
			int n = StageGameTTest.count(s, 2);
			assertTrue(n > 0);
			GameBlockT e = s.units.peek();
			// A spawned enemy has a quarter of the max hp that UnitFatoryT gives a unit of the
			// same mid.
			assertEquals(UnitFatoryT.create(s, 0, 0, 0, e.mid).maxhp / 4, e.maxhp);

			// At level 10, pass 2 still adds no unit, and pass 3 adds exactly one unit of the
			// three boss types.
			s.level = 10;
			LevelRule.createEnemy(s, 2);
			assertEquals(n, StageGameTTest.count(s, 2));
			LevelRule.createEnemy(s, 3);
			int bosses = 0;
			for (GameBlockT u : s.units) {
				if (u.mid == ArmyType.RoadRoller.mid || u.mid == ArmyType.Niu.mid || u.mid == ArmyType.Pter.mid) bosses++;
			}
			assertEquals(1, bosses);
		});
	}

	@Test
	public void aDeathLeavesOneOrbPerCellSizedByTheDeadMaxHp() throws Exception {
		StageGameT s = StageGameTControlTest.battle();
		gl(() -> {
			// Cell (20,20) gets two calls, with 201 and then 50, and still holds mid 3 afterwards.
			// Across the three cells, max hp 201, 101 and 100 give mids 3, 2 and 1.
			RewardRule.createReward(s, 20, 20, 201);
			RewardRule.createReward(s, 20, 20, 50);
			RewardRule.createReward(s, 20, 19, 101);
			RewardRule.createReward(s, 19, 20, 100);
			assertEquals(3, AoiCheckT.getArea(20, 20).reward.mid);
			assertEquals(2, AoiCheckT.getArea(20, 19).reward.mid);
			assertEquals(1, AoiCheckT.getArea(19, 20).reward.mid);
		});
	}
}
