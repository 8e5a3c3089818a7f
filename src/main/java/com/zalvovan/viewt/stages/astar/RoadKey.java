package com.zalvovan.viewt.stages.astar;

import com.badlogic.gdx.utils.Pool;

/**
 * Path cache key: start and end cell. Pooled; a key kept in the cache must not be freed.
 */
public class RoadKey {

	private static final Pool<RoadKey> pool = new Pool<RoadKey>() {
		@Override
		protected RoadKey newObject() {
			return new RoadKey();
		}
	};

	private int sx, sy, ex, ey;

	public static RoadKey obtain(int sx, int sy, int ex, int ey) {
		RoadKey key = pool.obtain();
		key.sx = sx;
		key.sy = sy;
		key.ex = ex;
		key.ey = ey;
		return key;
	}

	public static void free(RoadKey key) {
		if (key != null) pool.free(key);
	}

	@Override
	public int hashCode() {
		return ((sx * 31 + sy) * 31 + ex) * 31 + ey;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RoadKey)) return false;
		RoadKey k = (RoadKey) obj;
		return sx == k.sx && sy == k.sy && ex == k.ex && ey == k.ey;
	}
}
