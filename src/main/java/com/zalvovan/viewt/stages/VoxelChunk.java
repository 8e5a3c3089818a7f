package com.zalvovan.viewt.stages;

import com.badlogic.gdx.math.Vector3;

/**
 * A block of voxels in local coordinates; 0 is empty, above 0 solid. Reads outside the chunk give
 * 0 and writes outside it are ignored.
 */
public class VoxelChunk {
	/** Corners of each face (counter-clockwise seen from outside), then its normal. */
	private static final int[][] FACES = {
			{ 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0 }, // +y
			{ 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1, 0, -1, 0 }, // -y
			{ 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, -1, 0, 0 }, // -x
			{ 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0 }, // +x
			{ 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, -1 }, // -z
			{ 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0, 1 } // +z
	};

	public final byte[] voxels;
	public final int width;
	public final int height;
	public final int depth;
	/** Origin of the chunk in voxel coordinates. */
	public final Vector3 offset = new Vector3();

	public VoxelChunk(int width, int height, int depth) {
		this.voxels = new byte[width * height * depth];
		this.width = width;
		this.height = height;
		this.depth = depth;
	}

	private boolean inside(int x, int y, int z) {
		return x >= 0 && x < width && y >= 0 && y < height && z >= 0 && z < depth;
	}

	public byte get(int x, int y, int z) {
		return inside(x, y, z) ? voxels[x + z * width + y * width * depth] : 0;
	}

	public void set(int x, int y, int z, byte v) {
		if (inside(x, y, z)) voxels[x + z * width + y * width * depth] = v;
	}

	/**
	 * Writes a quad (4 vertices of position and normal, 6 floats each) for every solid face whose
	 * neighbour is empty or outside the chunk, as far as the array holds whole quads.
	 *
	 * @return the number of vertices written, a multiple of 4
	 */
	public int calculateVertices(float[] vertices) {
		int i = 0;
		for (int y = 0; y < height; y++) {
			for (int z = 0; z < depth; z++) {
				for (int x = 0; x < width; x++) {
					if (get(x, y, z) <= 0) continue;
					for (int[] f : FACES) {
						if (get(x + f[12], y + f[13], z + f[14]) > 0) continue;
						if (i + 24 > vertices.length) return i / 6;
						for (int c = 0; c < 12; c += 3) {
							vertices[i++] = offset.x + x + f[c];
							vertices[i++] = offset.y + y + f[c + 1];
							vertices[i++] = offset.z + z + f[c + 2];
							vertices[i++] = f[12];
							vertices[i++] = f[13];
							vertices[i++] = f[14];
						}
					}
				}
			}
		}
		return i / 6;
	}
}
