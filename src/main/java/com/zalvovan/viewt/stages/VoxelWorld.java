/*
 * Holds a voxel world split into 16×16×16 chunks and hands the non-empty chunk meshes to libGDX
 * rendering as renderables. Each chunk has its own mesh, material and dirty flag. set, get and the
 * column and box helpers take voxel coordinates and map each one to a chunk and a local position.
 * getRenderables rebuilds each dirty chunk's vertices into one shared float buffer, uploads them
 * to that chunk's mesh and clears the flag, so chunks are rebuilt one after another.
 */
package com.zalvovan.viewt.stages;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class VoxelWorld implements RenderableProvider {
	// Voxel的块大小
	public static final int CHUNK_SIZE_X = 16;
	public static final int CHUNK_SIZE_Y = 16;
	public static final int CHUNK_SIZE_Z = 16;

	// Voxel的整体大小单位是文素（小方块）
	public final int voxelsX;
	public final int voxelsY;
	public final int voxelsZ;

	// 整体模型大小单位是块（块唯独有它自己的大小表示，模型只是以块的集合的形式存在）
	public final int chunksX;
	public final int chunksY;
	public final int chunksZ;

	// 块总数
	public int numChunks;

	// 每个快对应的网格数据
	public final Mesh[] meshes;

	// 每个块是否需要重建网格、每个块的索引数及共用的顶点缓冲
	public final boolean[] dirty;
	public final int[] numVertices;
	public float[] vertices;

	// 每个块的材质信息
	public final Material[] materials;

	// 当前渲染的块数
	public int renderedChunks;

	// 纹理图集
	private final TextureRegion[] tiles;

	public final VoxelChunk[] chunks;

	/**
	 * VoxelWorld
	 *
	 * @param chunksX 块X轴大小 （以块为单位）
	 * @param chunksY 块Y轴大小
	 * @param chunksZ 块Z轴大小
	 */
	public VoxelWorld(TextureRegion[] tiles, int chunksX, int chunksY, int chunksZ) {
		this.tiles = tiles;
		int len = chunksX * chunksY * chunksZ;
		this.chunks = new VoxelChunk[len];
		this.chunksX = chunksX;
		this.chunksY = chunksY;
		this.chunksZ = chunksZ;
		this.numChunks = len;
		this.voxelsX = chunksX * CHUNK_SIZE_X;
		this.voxelsY = chunksY * CHUNK_SIZE_Y;
		this.voxelsZ = chunksZ * CHUNK_SIZE_Z;

		// 初始化块数据
		int idx = 0;
		// Chunks are stored with x varying fastest, then z, then y, so chunk (x,y,z) sits at x +
		// z*chunksX + y*chunksX*chunksZ, the same formula that set and get use.
		for (int y = 0; y < chunksY; y++) {
			for (int z = 0; z < chunksZ; z++) {
				for (int x = 0; x < chunksX; x++) {
					VoxelChunk chunk = new VoxelChunk(CHUNK_SIZE_X, CHUNK_SIZE_Y, CHUNK_SIZE_Z);
					chunk.offset.set(x * CHUNK_SIZE_X, y * CHUNK_SIZE_Y, z * CHUNK_SIZE_Z); // 块在文素坐标中的偏移
					this.chunks[idx++] = chunk;
				}
			}
		}

		// a quad consists of 4 vertices and 6 indices
		// 每个四边形由两个三角形组成：(0,1,2) 和 (2,3,0)
		short[] indices = new short[CHUNK_SIZE_X * CHUNK_SIZE_Y * CHUNK_SIZE_Z * 6 * 6 / 3];
		for (int i = 0, vertex = 0; i < indices.length; i += 6, vertex += 4) {
			indices[i + 0] = (short) (vertex + 0);
			indices[i + 1] = (short) (vertex + 1);
			indices[i + 2] = (short) (vertex + 2);
			indices[i + 3] = (short) (vertex + 2);
			indices[i + 4] = (short) (vertex + 3);
			indices[i + 5] = (short) (vertex + 0);
		}
		meshes = new Mesh[len];
		for (int i = 0; i < meshes.length; i++) {
			// Each mesh can hold 4096*6*4 = 98304 vertices of 6 floats each (position plus
			// normal), and every mesh gets the same quad index pattern.
			meshes[i] = new Mesh(true, CHUNK_SIZE_X * CHUNK_SIZE_Y * CHUNK_SIZE_Z * 6 * 4, indices.length, VertexAttribute.Position(),
					VertexAttribute.Normal());
			meshes[i].setIndices(indices);
		}
		dirty = new boolean[len];
		// Every chunk starts dirty, so the first getRenderables call builds all meshes.
		for (int i = 0; i < dirty.length; i++)
			dirty[i] = true;
		numVertices = new int[len];
		for (int i = 0; i < numVertices.length; i++)
			numVertices[i] = 0;
		// Scratch buffer of 4096*36 floats, reused for every chunk rebuild; a chunk's data only
		// lives here until it is copied into its mesh.
		vertices = new float[CHUNK_SIZE_X * CHUNK_SIZE_Y * CHUNK_SIZE_Z * 6 * 6];
		materials = new Material[len];
		for (int i = 0; i < materials.length; i++)
			materials[i] = new Material(new ColorAttribute(ColorAttribute.Diffuse, MathUtils.random(0.5f, 1f), MathUtils.random(0.5f, 1),
					MathUtils.random(0.5f, 1), 1));
	}

	public void set(float x, float y, float z, byte val) {
		// Coordinates are truncated to ints, then split into a chunk index and a local position;
		// e.g. with chunksX=4 and chunksZ=2, (37.8, 5, 20) gives chunk index 2+1*4 = 6 and local
		// (5,5,4). Writes that fall in a chunk outside the world are dropped.
		int xc = (int) x;
		int yc = (int) y;
		int zc = (int) z;
		int ci = xc / CHUNK_SIZE_X;
		if (ci < 0 || ci >= chunksX)
			return;
		int cj = yc / CHUNK_SIZE_Y;
		if (cj < 0 || cj >= chunksY)
			return;
		int ck = zc / CHUNK_SIZE_Z;
		if (ck < 0 || ck >= chunksZ)
			return;
		VoxelChunk chunk = chunks[ci + ck * chunksX + cj * chunksX * chunksZ];
		chunk.set(xc % CHUNK_SIZE_X, yc % CHUNK_SIZE_Y, zc % CHUNK_SIZE_Z, val);
	}

	public byte get(float x, float y, float z) {
		// Same mapping as set; positions in chunks outside the world read as 0.
		int xc = (int) x;
		int yc = (int) y;
		int zc = (int) z;
		int ci = xc / CHUNK_SIZE_X;
		if (ci < 0 || ci >= chunksX)
			return 0;
		int cj = yc / CHUNK_SIZE_Y;
		if (cj < 0 || cj >= chunksY)
			return 0;
		int ck = zc / CHUNK_SIZE_Z;
		if (ck < 0 || ck >= chunksZ)
			return 0;
		VoxelChunk chunk = chunks[ci + ck * chunksX + cj * chunksX * chunksZ];
		return chunk.get(xc % CHUNK_SIZE_X, yc % CHUNK_SIZE_Y, zc % CHUNK_SIZE_Z);
	}

	public float getHighest(float x, float z) {
		int xc = (int) x;
		int zc = (int) z;
		if (xc < 0 || xc >= voxelsX)
			return 0;
		if (zc < 0 || zc >= voxelsZ)
			return 0;
		// Scans from the top layer down to layer 1 and returns the height just above the first
		// voxel whose value is above 0; e.g. a highest solid voxel at y=10 gives 11.
		for (int y = voxelsY - 1; y > 0; y--) {
			short vox = get(xc, y, zc);
			if (vox > 0)
				return y + 1;
		}
		return 0;
	}

	public void setColumn(float x, float y, float z, byte val) {
		int xc = (int) x;
		int yc = (int) y;
		int zc = (int) z;
		if (xc < 0 || xc >= voxelsX)
			return;
		if (yc < 0 || yc >= voxelsY)
			return;
		if (zc < 0 || zc >= voxelsZ)
			return;

		// Writes val at yc and at each layer below it, down to layer 1.
		while (yc > 0)
			set(xc, yc--, zc, val);
	}

	public void setCube(float x, float y, float z, float width, float height, float depth, byte val) {
		int sx = (int) x;
		int sy = (int) y;
		int sz = (int) z;
		sx = Math.max(sx, 0);
		sy = Math.max(sy, 0);
		sz = Math.max(sz, 0);
		// 终点按未裁剪的起点计算
		int ex = (int) x + (int) width;
		ex = Math.min(voxelsX, ex);
		int ey = (int) y + (int) height;
		ey = Math.min(voxelsY, ey);
		int ez = (int) z + (int) depth;
		ez = Math.min(voxelsZ, ez);
		for (int ye = sy; ye < ey; ye++) {
			for (int ze = sz; ze < ez; ze++) {
				for (int xe = sx; xe < ex; xe++) {
					set(xe, ye, ze, val);
				}
			}
		}
	}

	@Override
	public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		// 遍历块,如果需要则重新构建块的网格数据
		renderedChunks = 0;
		for (int i = 0; i < chunks.length; i++) {
			VoxelChunk chunk = chunks[i];
			Mesh mesh = meshes[i];

			if (dirty[i]) {
				// The returned count is used as a vertex count with four vertices per quad: e.g.
				// 400 vertices are 100 quads, drawn with 600 indices from 2400 copied floats.
				int verts = chunk.calculateVertices(vertices);
				numVertices[i] = (verts / 4) * 6;
				mesh.setVertices(vertices, 0, verts * 6);

				dirty[i] = false;
			}

			// Empty chunks add no renderable and are not counted in renderedChunks.
			if (numVertices[i] == 0)
				continue;

			Renderable renderable = pool.obtain();
			renderable.material = materials[i];
			renderable.meshPart.mesh = mesh;
			renderable.meshPart.offset = 0;
			renderable.meshPart.size = numVertices[i];
			renderable.meshPart.primitiveType = GL20.GL_TRIANGLES;
			renderables.add(renderable);
			renderedChunks++;
		}
	}
}
