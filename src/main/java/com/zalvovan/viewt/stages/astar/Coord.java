/*
 * Grid coordinate taken from a shared libGDX pool and compared by value, so the search can match
 * positions held in different objects.
 */
package com.zalvovan.viewt.stages.astar;

import com.badlogic.gdx.utils.Pool;

import java.util.Collection;

public class Coord implements Pool.Poolable {

	private static final CoordPool pool = new CoordPool();
	public int x;
	public int y;

	public Coord() {
	}

	public Coord(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public int hashCode() {
		// Equal coordinates have equal y, so they always share a hash.
		return 31 + y;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof Coord) {
			Coord c = (Coord) obj;
			return this.x == c.x && this.y == c.y;
		}
		return false;
	}

	@Override
	public String toString() {
		return "Coord [x=" + x + ", y=" + y + "]";
	}

	@Override
	public void reset() {
		x = 0;
		y = 0;
	}

	public static Coord obtain() {
		return pool.obtain();
	}

	public static Coord obtain(int x, int y) {
		Coord coord = pool.obtain();
		coord.x = x;
		coord.y = y;
		return coord;
	}

	public static void free(Coord coord) {
		// Null is skipped, so an unset reference can be passed without error.
		if (coord != null)
			pool.free(coord);
	}

	public static void free(Collection<Coord> coords) {
		for (Coord coord : coords) {
			free(coord);
		}
	}

	public static class CoordPool extends Pool<Coord> {

		@Override
		protected Coord newObject() {
			return new Coord();
		}
	}
}
