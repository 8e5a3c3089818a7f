package com.zalvovan.viewt.stages.astar;

import com.badlogic.gdx.utils.Array;

/**
 * A found path, destination first: peek() is the next cell to reach and next() drops it.
 */
public class Road implements Cloneable {
	public Array<Coord> coords = new Array<Coord>();

	public Road() {
	}

	/** A copy with its own array, so consuming it leaves the cached Road whole. */
	@Override
	public Road clone() {
		Road road = new Road();
		road.coords = new Array<Coord>(coords);
		return road;
	}

	public boolean isDone() {
		return coords.size == 0;
	}

	public Coord peek() {
		return coords.peek();
	}

	public void next() {
		coords.pop();
	}
}
