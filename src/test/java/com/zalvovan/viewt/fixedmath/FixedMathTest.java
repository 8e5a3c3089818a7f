/*
 * Checks FixedMath's yaw tables, matrix setters, fixed-point atan2 and rounding against
 * java.lang.Math and libgdx. A yaw index k stands for 3k degrees, so the 121 table entries run
 * from 0 to 360 degrees. Values scaled by 100 are the fixed-point form that toInt and toFloat
 * convert.
 */
package com.zalvovan.viewt.fixedmath;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

public class FixedMathTest {

	@Test
	public void tablesHoldYawDirections() {
		assertEquals(121, FixedMath.COS.length);
		for (int k = 0; k <= 120; k++) {
			double r = Math.toRadians(3 * k);
			// Yaw k points to (sin, cos): COS is the x offset, SIN the z offset, both x100.
			assertEquals(Math.round(100 * Math.sin(r)), FixedMath.COS[k]);
			assertEquals(Math.round(100 * Math.cos(r)), FixedMath.SIN[k]);
			assertEquals(Math.cos(r), FixedMath.M00_M22[k], 1e-6);
			assertEquals(Math.sin(r), FixedMath.M02_M20[k], 1e-6);
		}
		// Index 60 is 180 degrees, and a delta of 0 means the tables must hold exactly 0 and -1
		// there.
		assertEquals(0f, FixedMath.M02_M20[60], 0f);
		assertEquals(-1f, FixedMath.M00_M22[60], 0f);
	}

	@Test
	public void rotationsMatchLibgdxAndKeepTranslation() {
		Matrix4 m = new Matrix4().setToTranslation(1, 2, 3);
		Vector3 dir = new Vector3();
		for (int k = 0; k <= 120; k += 7) {
			FixedMath.setYaw(m, k);
			assertMatrix(new Matrix4().setToRotation(Vector3.Y, 3 * k).setTranslation(1, 2, 3), m);
			FixedMath.rot(dir, m);
			assertEquals(FixedMath.M02_M20[k], dir.x, 0f);
			assertEquals(FixedMath.M00_M22[k], dir.z, 0f);
		}
		// setRoll and setPitch replace the yaw set above and keep only the translation: 29 gives
		// 87 degrees about Z, and 10 gives 30 about X.
		FixedMath.setRoll(m, 29);
		assertMatrix(new Matrix4().setToRotation(Vector3.Z, 87).setTranslation(1, 2, 3), m);
		FixedMath.setPitch(m, 10);
		assertMatrix(new Matrix4().setToRotation(Vector3.X, 30).setTranslation(1, 2, 3), m);
	}

	private static void assertMatrix(Matrix4 expected, Matrix4 actual) {
		for (int i = 0; i < 16; i++) assertEquals("cell " + i, expected.val[i], actual.val[i], 1e-5f);
	}

	@Test
	public void atan2MatchesSinAndCos() {
		for (int a = 0; a < 360; a++) {
			double r = Math.toRadians(a);
			// Angles come back in whole degrees from 0 to 359 from sin and cos scaled by 10000,
			// and (0,0) gives 0.
			assertEquals(a, FixedMath.atan2_fp((int) Math.round(10000 * Math.sin(r)), (int) Math.round(10000 * Math.cos(r))));
		}
		assertEquals(0, FixedMath.atan2_fp(0, 0));
		double low = Math.toRadians(10.4), high = Math.toRadians(10.6);
		// 10.4 degrees gives 10 and 10.6 gives 11, so the result is rounded, not truncated.
		assertEquals(10, FixedMath.atan2_fp((int) (1e6 * Math.sin(low)), (int) (1e6 * Math.cos(low))));
		assertEquals(11, FixedMath.atan2_fp((int) (1e6 * Math.sin(high)), (int) (1e6 * Math.cos(high))));
		// Cells: i runs along x, j along z.
		assertEquals(30, FixedMath.calYaw(5, 5, 9, 5));
		assertEquals(60, FixedMath.calYaw(5, 5, 5, 1));
		// From (5,5) to (7,2) the offsets are 2 and 3, and their sum, 5, is the result.
		assertEquals(5, FixedMath.calcH(5, 5, 7, 2));
	}

	@Test
	public void fixedPointRounding() {
		// 1.236 scaled by 100 is 123.6, which rounds to 124; the negative rounds symmetrically to
		// -124.
		assertEquals(124, FixedMath.toInt(1.236f));
		assertEquals(-124, FixedMath.toInt(-1.236f));
		for (int n = -9000; n <= 9000; n++) assertEquals(n, FixedMath.toInt(FixedMath.toFloat(n)));
		Vector3 v = new Vector3(0.7071f, 0, -0.7071f);
		FixedMath.scl(v, 60);
		// 0.7071 times 0.60 is 0.42426, kept as 0.42; adding 1.004 then gives 1.424, kept as 1.42.
		assertEquals(new Vector3(0.42f, 0, -0.42f), v);
		FixedMath.add(v, 1.004f, 0, 0);
		FixedMath.add(v, new Vector3(0, 0.5f, 0));
		assertEquals(new Vector3(1.42f, 0.5f, -0.42f), v);
	}

	@Test
	public void norDegreesWrapsOnce() {
		// One shift by 120 turns -30 into 90 and 150 into 30. 250 and -200 are still out of range
		// after one shift (130 and -80) and give 0.
		assertEquals(90, FixedMath.norDegrees(-30));
		assertEquals(30, FixedMath.norDegrees(150));
		assertEquals(120, FixedMath.norDegrees(120));
		assertEquals(0, FixedMath.norDegrees(250));
		assertEquals(0, FixedMath.norDegrees(-200));
	}
}
