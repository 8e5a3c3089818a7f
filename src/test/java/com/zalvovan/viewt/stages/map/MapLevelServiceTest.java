/*
 * Builds a MapLevelService from a temporary levels.json by swapping Gdx.files for a proxy while
 * its private constructor runs. It then checks that each 10x10 map became 21x21 and how cloneArray
 * turns the first one.
 */
package com.zalvovan.viewt.stages.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapLevelServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mapFileBecomes21x21Levels() throws Exception {
		// A headless application supplies Gdx.files when nothing has set it yet.
		if (Gdx.files == null) new HeadlessApplication(new ApplicationAdapter() {});
		MapLevelService.get(); // the shared instance loads from the working directory, untouched here
		File dir = tmp.newFolder("mapdata");
		int[][] a = new int[10][10], b = new int[10][10];
		a[0][0] = -6;
		a[9][9] = 2;
		a[7][7] = -3;
		b[0][1] = -3;
		// The file holds two levels, each an object with a data array serialised by fastjson.
		java.nio.file.Files.writeString(new File(dir, "levels.json").toPath(),
				"[{\"data\":" + com.alibaba.fastjson.JSON.toJSONString(a) + "},{\"data\":"
						+ com.alibaba.fastjson.JSON.toJSONString(b) + "}]");

		Files real = Gdx.files;
		// The proxy sends internal(path) to the temporary folder and every other call to the real
		// Files. The finally block restores Gdx.files even if the constructor throws.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(p, m, args) -> m.getName().equals("internal") ? real.absolute(tmp.getRoot() + "/" + args[0])
						: m.invoke(real, args));
		MapLevelService service;
		try {
			Constructor<MapLevelService> c = MapLevelService.class.getDeclaredConstructor();
			c.setAccessible(true);
			service = c.newInstance();
		} finally {
			Gdx.files = real;
		}

		assertEquals(2, service.levels.size());
		for (MapLevel level : service.levels) {
			assertEquals(21, level.getData().length);
			assertEquals(21, level.getData()[20].length);
		}
		int[][] d = service.levels.get(0).getData();
		// Source cell [r][c] lands at [r + 10][c + 10], so [9][9] goes to [19][19] and [0][1] to
		// [10][11], while [0][0] of the result stays 0.
		assertEquals(-6, d[10][10]);
		assertEquals(2, d[19][19]);
		assertEquals(0, d[0][0]);
		assertEquals(-3, service.levels.get(1).getData()[10][11]);

		int[][] flipped = service.cloneArray(0); // turned 180°, walls on row and column 10
		// Index r becomes 20 - r, so the 2 at [19][19] moves to [1][1], and the -3 at [17][17]
		// would land on [3][3].
		assertEquals(2, flipped[1][1]);
		assertEquals(0, flipped[3][3]); // a spawn cell is cleared
		assertEquals(1, flipped[10][3]);
		// The centre cell, -6 in the source, reads 2 here, and [3][10] and [10][3] are walls.
		assertTrue(flipped[10][10] == 2 && flipped[3][10] == 1);
	}
}
