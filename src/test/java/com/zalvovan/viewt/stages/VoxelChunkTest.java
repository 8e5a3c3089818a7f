/*
 * Checks VoxelChunk on a 4x4x4 chunk: how set and get treat out-of-range cells, the face vertices
 * calculateVertices writes into a caller's array and counts, their winding, and where it stops
 * when the array is full.
 */
package com.zalvovan.viewt.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

public class VoxelChunkTest {

	@Test
	public void boundsFacesAndBufferLimit() {
		VoxelChunk c = new VoxelChunk(4, 4, 4);
		// Writes outside 0..3 on any axis are dropped, so the chunk still yields no face.
		c.set(-1, 0, 1, (byte) 1);
		c.set(4, 0, 0, (byte) 1);
		assertEquals(0, c.calculateVertices(new float[2304]));
		c.set(1, 1, 1, (byte) 1);
		assertEquals(1, c.get(1, 1, 1));
		assertEquals(0, c.get(1, 1, -1));

		// A single block gives 6 quads of 4 vertices. Each vertex is 6 floats, position then
		// normal, so each quad takes 24 floats. The offset of 16 puts every x in 17..18.
		c.offset.set(16, 0, 0);
		float[] v = new float[2304];
		assertEquals(24, c.calculateVertices(v));
		Vector3 a = new Vector3(), b = new Vector3(), n = new Vector3();
		for (int q = 0; q < 6; q++) {
			int i = q * 24;
			assertTrue(v[i] >= 17 && v[i] <= 18);
			// Counter-clockwise seen from outside: (v1 - v0) x (v2 - v0) points along the normal.
			a.set(v[i + 6] - v[i], v[i + 7] - v[i + 1], v[i + 8] - v[i + 2]);
			b.set(v[i + 12] - v[i], v[i + 13] - v[i + 1], v[i + 14] - v[i + 2]);
			n.set(v[i + 3], v[i + 4], v[i + 5]);
			assertEquals(1f, a.crs(b).dot(n), 0f);
		}

		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				for (int z = 0; z < 4; z++) c.set(x, y, z, (byte) 1);
		assertEquals(6 * 16 * 4, c.calculateVertices(v)); // outer faces only
		// 60 floats hold two quads of 24 but not a third, so the count stops at 8 vertices.
		assertEquals(8, c.calculateVertices(new float[60])); // room for two whole quads
	}
}
