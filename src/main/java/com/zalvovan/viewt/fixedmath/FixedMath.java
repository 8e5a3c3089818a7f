package com.zalvovan.viewt.fixedmath;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.viewt.models.bullet.BaseBulletT;

/**
 * Fixed point for the lockstep frames: 1 world unit = 100 fixed units, a yaw unit is 3 degrees
 * (0..120, 120 being 0). Yaw k points to (sin 3k°, 0, cos 3k°). Every client must get the same
 * bits, so only integer arithmetic and tables built once with StrictMath are used.
 */
public final class FixedMath {

	/** Fixed units per world unit. */
	private static final int SCALE = 100;

	/** cos 3k°, k = 0..120: the M00 and M22 cells of yaw k. */
	public static final float[] M00_M22 = new float[121];
	/** sin 3k°, k = 0..120: the M02 cell of yaw k (M20 is its negative). */
	public static final float[] M02_M20 = new float[121];
	/**
	 * The x offset of yaw k, ×100 (so 100·sin 3k°): callers add COS[k]·n to a fixed x to go n
	 * world units along yaw k.
	 */
	public static final int[] COS = new int[121];
	/** The z offset of yaw k, ×100 (so 100·cos 3k°), used beside {@link #COS}. */
	public static final int[] SIN = new int[121];

	/** Output of {@link #changeDir}. Callers copy it at once. */
	public static final Vector3 tmpDir = new Vector3();

	/** tan((d + 0.5)°) × 2^30 for d = 0..44: the rounding bounds of atan2_fp. */
	private static final long[] TAN_HALF = new long[45];

	static {
		// sin 3k° for k = 0..30 (0..90°); the rest follows by symmetry, so 0, 90, 180, 270 are exact.
		double[] quarter = new double[31];
		for (int k = 0; k <= 30; k++) {
			quarter[k] = StrictMath.sin(StrictMath.PI * k / 60);
		}
		for (int k = 0; k <= 120; k++) {
			double sin = sin3(quarter, k);
			double cos = sin3(quarter, (k + 30) % 120);
			M02_M20[k] = (float) sin;
			M00_M22[k] = (float) cos;
			COS[k] = (int) StrictMath.round(sin * SCALE);
			SIN[k] = (int) StrictMath.round(cos * SCALE);
		}
		for (int d = 0; d < TAN_HALF.length; d++) {
			TAN_HALF[d] = StrictMath.round(StrictMath.tan(StrictMath.PI * (d + 0.5) / 180) * (1L << 30));
		}
	}

	private FixedMath() {
	}

	private static double sin3(double[] quarter, int k) {
		k %= 120;
		if (k <= 30) return quarter[k];
		if (k <= 60) return quarter[60 - k];
		if (k <= 90) return -quarter[k - 60];
		return -quarter[120 - k];
	}

	/** World float to fixed int, rounded. */
	public static int toInt(float f) {
		return Math.round(f * SCALE);
	}

	/** Fixed int to world float. */
	public static float toFloat(int n) {
		return n / (float) SCALE;
	}

	/**
	 * 把扭动值规范到 [0, 120], 超出范围时返回0 (the same rule as GameObjectT.norDegrees).
	 */
	public static int norDegrees(int yaw) {
		if (yaw < 0) yaw += 120;
		if (yaw > 120) yaw -= 120;
		if (yaw < 0 || yaw > 120) yaw = 0;
		return yaw;
	}

	/** Sets the rotation part of m to yaw k about +Y; the translation is kept. */
	public static void setYaw(Matrix4 m, int k) {
		k = norDegrees(k);
		float c = M00_M22[k], s = M02_M20[k];
		setRotation(m, c, 0, s, 0, 1, 0, -s, 0, c);
	}

	/** Sets the rotation part of m to k units (3° each) about Z; the translation is kept. */
	public static void setRoll(Matrix4 m, int k) {
		k = norDegrees(k);
		float c = M00_M22[k], s = M02_M20[k];
		setRotation(m, c, -s, 0, s, c, 0, 0, 0, 1);
	}

	/** Sets the rotation part of m to k units (3° each) about X; the translation is kept. */
	public static void setPitch(Matrix4 m, int k) {
		k = norDegrees(k);
		float c = M00_M22[k], s = M02_M20[k];
		setRotation(m, 1, 0, 0, 0, c, -s, 0, s, c);
	}

	private static void setRotation(Matrix4 m, float m00, float m01, float m02, float m10, float m11, float m12,
			float m20, float m21, float m22) {
		float[] v = m.val;
		v[Matrix4.M00] = m00;
		v[Matrix4.M01] = m01;
		v[Matrix4.M02] = m02;
		v[Matrix4.M10] = m10;
		v[Matrix4.M11] = m11;
		v[Matrix4.M12] = m12;
		v[Matrix4.M20] = m20;
		v[Matrix4.M21] = m21;
		v[Matrix4.M22] = m22;
	}

	/** Sets dir to the horizontal forward of m (where +Z goes). */
	public static void rot(Vector3 dir, Matrix4 m) {
		dir.set(m.val[Matrix4.M02], 0, m.val[Matrix4.M22]);
	}

	/** v = v × n / 100, in fixed units. */
	public static void scl(Vector3 v, int n) {
		v.set(toFloat(toInt(v.x) * n / SCALE), toFloat(toInt(v.y) * n / SCALE), toFloat(toInt(v.z) * n / SCALE));
	}

	/** a += b, in fixed units. */
	public static void add(Vector3 a, Vector3 b) {
		add(a, b.x, b.y, b.z);
	}

	/** a += (x, y, z), in fixed units. */
	public static void add(Vector3 a, float x, float y, float z) {
		a.set(toFloat(toInt(a.x) + toInt(x)), toFloat(toInt(a.y) + toInt(y)), toFloat(toInt(a.z) + toInt(z)));
	}

	/**
	 * Writes the unit direction of yaw + delta (yaw units) into {@link #tmpDir} and turns the bullet
	 * to that yaw.
	 */
	public static void changeDir(BaseBulletT b, int yaw, int delta) {
		int k = norDegrees(yaw + delta);
		tmpDir.set(M02_M20[k], 0, M00_M22[k]);
		b.setYaw(k);
	}

	/** Cell distance (Manhattan); 0 means the same cell. */
	public static int calcH(int i, int j, int ti, int tj) {
		return Math.abs(ti - i) + Math.abs(tj - j);
	}

	/** Yaw from cell (i, j) to cell (ti, tj); i runs along world x, j along z. */
	public static int calYaw(int i, int j, int ti, int tj) {
		return norDegrees(atan2_fp(ti - i, tj - j) / 3);
	}

	/**
	 * Whole degrees in [0, 360) of the direction (dx, dz), 0 being +z and 90 +x (the yaw convention),
	 * rounded to the nearest degree; 0 for (0, 0).
	 */
	public static int atan2_fp(int dx, int dz) {
		long a = Math.abs((long) dx), b = Math.abs((long) dz);
		if (a == 0 && b == 0) return 0;
		// Angle from the z axis within the quadrant, in 0..90.
		int deg = a <= b ? atanDeg(a, b) : 90 - atanDeg(b, a);
		if (dz < 0) deg = 180 - deg;
		if (dx < 0) deg = 360 - deg;
		return deg % 360;
	}

	/** Nearest whole degree of atan(a / b) for 0 <= a <= b, b > 0. */
	private static int atanDeg(long a, long b) {
		int d = 0;
		while (d < TAN_HALF.length && (a << 30) > TAN_HALF[d] * b) d++;
		return d;
	}
}
