/*
 * Runs AStar on a 5x5 grid with a wall across row 2 and walks the returned Road to prove it avoids
 * walls and ends at the goal. It also checks that a repeated query returns the same number of
 * waypoints, and it checks LRULinkedHashMap eviction.
 */
package com.zalvovan.viewt.stages.astar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AStarTest {

	@Test
	public void pathGoesAroundWallAndIsAbsentWhenClosed() {
		int[][] maps = new int[5][5];
		for (int x = 0; x < 4; x++) maps[2][x] = 1; // wall on row 2, open at x = 4
		MapInfo info = new MapInfo(maps, 5, 5);
		// The route runs from (0,0) to (0,4), given as x then y, while maps is indexed [y][x].
		info.setPath(0, 0, 0, 4);
		Road road = AStar.get().start(info);
		int waypoints = road.coords.size;
		// The only way round is through x = 4: four steps right, four down and four left, 12 in
		// all.
		assertEquals(12, walk(maps, road));
		info.setPath(0, 0, 0, 4);
		assertEquals(waypoints, AStar.get().start(info).coords.size); // the cached path is whole

		maps[2][4] = 1;
		info = new MapInfo(maps, 5, 5);
		info.setPath(0, 0, 0, 4);
		// With row 2 fully walled, the road is done at once, so no path exists.
		assertTrue(AStar.get().start(info).isDone());
	}

	/** Follows the waypoints from (0,0) in straight lines over free cells; returns the steps. */
	private static int walk(int[][] maps, Road road) {
		int x = 0, y = 0, steps = 0;
		while (!road.isDone()) {
			Coord c = road.peek();
			// Each waypoint shares a row or column with the current cell, so each leg is a
			// straight line.
			assertTrue(c.x == x || c.y == y);
			while (x != c.x || y != c.y) {
				x += Integer.signum(c.x - x);
				y += Integer.signum(c.y - y);
				assertFalse(maps[y][x] > 0);
				steps++;
			}
			road.next();
		}
		assertEquals(0, x);
		assertEquals(4, y);
		return steps;
	}

	@Test
	public void lruMapDropsLeastRecentlyUsed() {
		LRULinkedHashMap<String, Integer> map = new LRULinkedHashMap<String, Integer>(2);
		map.put("a", 1);
		map.put("b", 2);
		// Reading "a" refreshes it, so adding "c" beyond the capacity of 2 drops "b".
		map.get("a");
		map.put("c", 3);
		assertEquals(2, map.size());
		assertTrue(map.containsKey("a"));
		assertFalse(map.containsKey("b"));
	}
}
