/*
 * Builds fractal value noise and turns it into height data. White noise of random floats in [0,1)
 * is smoothed for each octave by blending between samples spaced 2^octave apart. The octaves are
 * then combined as a weighted average, so results stay in [0,1). generateHeightMap scales these
 * into bytes, which generatePixmap writes as grey pixels and generateVoxels passes column by
 * column to a VoxelWorld. Noise arrays are indexed [x][y].
 */
package com.zalvovan.viewt.stages;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.MathUtils;

public class PerlinNoiseGenerator {

	public static float[][] generateWhiteNoise(int width, int height) {
		float[][] noise = new float[width][height];

		for (int i = 0; i < height; ++i) {
			for (int j = 0; j < width; ++j) {
				noise[j][i] = MathUtils.random();
			}
		}
		return noise;
	}

	public static float[][] generateSmoothNoise(float[][] baseNoise, int octave) {
		int width = baseNoise.length;
		int height = baseNoise[0].length;

		float[][] smoothNoise = new float[width][height];

		// Example: octave 2 gives period 4 and frequency 0.25. At i = 6 this blends samples 4 and
		// 8 with weight 0.5.
		int samplePeriod = 1 << octave;
		float sampleFrequency = 1.0f / samplePeriod;

		for (int i = 0; i < width; ++i) {
			int sample_i0 = (i / samplePeriod) * samplePeriod;
			// The modulo wraps the far sample around, so the noise tiles: with width 10 and period
			// 4, i = 9 blends column 8 with column 2.
			int sample_i1 = (sample_i0 + samplePeriod) % width;

			float horizontal_blend = (i - sample_i0) * sampleFrequency;

			for (int j = 0; j < height; ++j) {
				int sample_j0 = (j / samplePeriod) * samplePeriod;
				int sample_j1 = (sample_j0 + samplePeriod) % height;

				float vertical_blend = (j - sample_j0) * sampleFrequency;

				// top and bottom each blend across x on one of the two sample rows, and
				// vertical_blend then mixes them.
				float top = interpolate(baseNoise[sample_i0][sample_j0], baseNoise[sample_i1][sample_j0],
						horizontal_blend);

				float bottom = interpolate(baseNoise[sample_i0][sample_j1], baseNoise[sample_i1][sample_j1],
						horizontal_blend);

				smoothNoise[i][j] = interpolate(top, bottom, vertical_blend);
			}
		}

		return smoothNoise;
	}

	/**
	 * Linear blend: alpha 0 returns x0, alpha 1 returns x1, and 0.25 returns three quarters x0
	 * plus one quarter x1.
	 */
	public static float interpolate(float x0, float x1, float alpha) {
		return x0 * (1 - alpha) + alpha * x1;
	}


	public static float[][] generatePerlinNoise(float[][] baseNoise, int octaveCount) {
		int width = baseNoise.length;
		int height = baseNoise[0].length;

		float[][][] smoothNoise = new float[octaveCount][][];

		for (int i = 0; i < octaveCount; ++i) {
			smoothNoise[i] = generateSmoothNoise(baseNoise, i);
		}

		float[][] perlinNoise = new float[width][height];
		// Going from the coarsest octave down, each weight is 0.7 times the previous one. With 3
		// octaves the weights are 0.7, 0.49 and 0.343, and dividing by their total of 1.533 turns
		// the sum into an average. With octaveCount 0 the total stays 0 and every value becomes
		// NaN.
		float persistance = 0.7f;
		float amplitude = 1.0f;
		float totalAmplitude = 0.0f;

		for (int octave = octaveCount - 1; octave >= 0; --octave) {
			amplitude *= persistance;
			totalAmplitude += amplitude;

			for (int i = 0; i < width; ++i) {
				for (int j = 0; j < height; ++j) {
					perlinNoise[i][j] += smoothNoise[octave][i][j] * amplitude;
				}
			}
		}

		for (int i = 0; i < width; ++i) {
			for (int j = 0; j < height; ++j) {
				perlinNoise[i][j] /= totalAmplitude;
			}
		}

		return perlinNoise;
	}

	public static float[][] generatePerlinNoise(int width, int height, int octaveCount) {
		float[][] baseNoise = generateWhiteNoise(width, height);
		return generatePerlinNoise(baseNoise, octaveCount);
	}

	public static byte[] generateHeightMap(int sizeX, int sizeY, int minHeight, int maxHeight, int octaveCount) {
		float[][] perlinNoise = generateWhiteNoise(sizeX, sizeY);
		perlinNoise = generatePerlinNoise(perlinNoise, octaveCount);
		// The map holds sizeX*sizeY bytes in row-major order, with x varying fastest.
		byte[] heightMap = new byte[perlinNoise.length * perlinNoise[0].length];
		int range = (maxHeight - minHeight);
		int pt = 0;

		for (int y = 0; y < sizeY; ++y) {
			for (int x = 0; x < sizeX; ++x) {
				// Example: min 0, max 10 and noise 0.55 give 5.5, which the cast truncates to 5.
				// Results above 127 wrap negative in the byte cast.
				heightMap[pt++] = (byte)(minHeight +
						(perlinNoise[x][y] * range));
			}

		}
		return heightMap;
	}

	public static Pixmap generatePixmap(int sizeX, int sizeY, int minHeight, int maxHeight, int octaveCount) {
		byte[] heightMap = generateHeightMap(sizeX, sizeY, minHeight, maxHeight, octaveCount);
		Pixmap pix = new Pixmap(sizeX, sizeY, Pixmap.Format.RGBA8888);

		// Bytes go straight into the pixmap buffer as RGBA, four per height, with the height as
		// the grey level and alpha 0xFF.
		int by = 0;
		for (int i = 0; i < heightMap.length; i++) {
			byte color = heightMap[i];
			pix.getPixels().put(by++, color);
			pix.getPixels().put(by++, color);
			pix.getPixels().put(by++, color);
			pix.getPixels().put(by++, (byte)0xFF);
		}
		return pix;
	}

	public static void generateVoxels(VoxelWorld voxelWorld, int minHeight, int maxHeight, int octaveCount) {
		byte[] heightMap = generateHeightMap(voxelWorld.voxelsX, voxelWorld.voxelsZ, minHeight, maxHeight, octaveCount);

		int pt = 0;
		for (int z = 0; z < voxelWorld.voxelsZ; ++z) {
			for (int x = 0; x < voxelWorld.voxelsX; ++x) {
				// pt walks the height map in the same row-major order it was filled in, so each
				// column gets its own height.
				voxelWorld.setColumn(x, heightMap[pt], z, (byte)1);
				pt++;
			}
		}
	}
}
