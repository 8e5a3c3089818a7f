/*
 * Loads map levels from the first file in the internal "mapdata" directory as a JSON array of
 * MapLevel. It moves each grid into a 21x21 array and places buildings on it. The Random has a
 * fixed seed, so the same file yields the same layout on every run. The singleton's constructor
 * calls init, which also fills the create and enemy coordinate lists. Placement goes through
 * setBuiding, which picks the first free neighbour with round2 via the shared rx/rz fields, then
 * marks the remaining free neighbours. cloneArray produces a 180-degree rotated copy of a loaded
 * level with the center axes rewritten, so it needs init to have loaded levels.
 */
package com.zalvovan.viewt.stages.map;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.viewt.stages.astar.Coord;
import com.zalvovan.viewt.utils.AoiCheckT;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MapLevelService {
    private static final MapLevelService ins = new MapLevelService();
    public List<MapLevel> levels;

    public static MapLevelService get() {
        return ins;
    }

    private MapLevelService() {
        init();
    }

    public boolean init() {

        create.add(new Coord(3, 3));
        create.add(new Coord(4, 4));
        create.add(new Coord(3, 4));
        create.add(new Coord(4, 3));

        enemy.add(new Coord(3, 17));
        enemy.add(new Coord(17, 3));
        enemy.add(new Coord(17, 17));
        enemy.add(new Coord(17, 10));
        enemy.add(new Coord(10, 17));

        // Returns early once levels are loaded. The create and enemy coordinates above are added
        // before this check.
        if (levels != null && levels.size() > 0) {
            return true;
        }

        FileHandle[] list = Gdx.files.internal("mapdata").list();
        if (list == null || list.length == 0) {
            return false;
        }
        // With the fixed seed, the draws depend only on the cells scanned. A -4 cell draws
        // nextBoolean only after its value matches, so the grid contents set the random sequence.
        Random random_buliding = new Random(32);
        String content = new String(list[0].readBytes());
        levels = JSON.parseArray(content, MapLevel.class);
        for (MapLevel level : levels) {
            int[][] data = toData21(level.getData());
            autoSetBuilding(data, random_buliding);
            level.setData(data);
        }
        System.out.println("load map data size = " + levels.size());
        return levels.size() > 0;
    }

    /**
     * 改为21 x 21 的地图
     */
    public int[][] toData21(int[][] data) {
        // Only source indices 0..9 are copied, shifted to 10..19. For example, data[0][0] lands at
        // target[10][10]. Larger sources are truncated, and every cell not copied stays 0.
        int[][] target = new int[21][21];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                if (i < 10 && j < 10) target[i + 10][j + 10] = data[i][j];
            }
        }
        return target;
    }


    public void printMap(int[][] map) {
        for (int i = 0; i < map.length; i++) {
            System.out.print("{");
            for (int j = 0; j < map[i].length; j++) {
                // Cells are padded by magnitude so columns line up: 5 prints "5  ,", -12 prints
                // "-12 ,", 150 prints "150,". The minus sign is not counted. The last cell has no
                // comma.
                if (j == map[i].length - 1) System.out.print("" + map[i][j]);
                else {
                    int abs = Math.abs(map[i][j]);
                    if (abs >= 100) {
                        System.out.print(map[i][j] + ",");
                    } else if (abs >= 10) {
                        System.out.print(map[i][j] + " ,");
                    } else {
                        System.out.print(map[i][j] + "  ,");
                    }
                }
            }
            System.out.println("  },\n");
        }
    }


    /**
     * Cycles through buildingIds across every setBuiding call and every level and is never reset,
     * so each level continues the rotation where the previous one stopped.
     */
    private int index;
    public final Array<Coord> create = new Array<>(4);
    public final Array<Coord> enemy = new Array<>(5);

    private final int[] buildingIds = {6, 8, 7, 9};

    private void autoSetBuilding(int[][] data, Random random_buliding) {
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                int value = data[i][j];
                // nextInt(16) > 12 accepts 13, 14 or 15, so a -1 cell becomes a building with
                // probability 3/16. Empty neighbours marked -1 by setBuiding that the scan has not
                // reached yet can themselves become buildings.
                if (value == -1 && (random_buliding.nextInt(16) > 12)) {
                    setBuiding(data, i, j);
                }
                // This uses value read before setBuiding ran, so a cell's own overwrite does not
                // change this check. A -4 cell becomes -7 with probability 1/2.
                if (value == -4 && random_buliding.nextBoolean()) {
                    data[i][j] = -7;
                }
            }
        }
    }

    private void setBuiding(int[][] data, int x, int y) {
        int id = buildingIds[this.index];
        data[x][y] = id;
        index++;
        if (index >= buildingIds.length) index = 0;
        // Id 9 marks its first free neighbour -5, and the other ids mark it -7. round2 must run
        // first because rx and rz are only set when it returns true.
        if (id == 9) {
            if (round2(data, x, y)) {
                data[rx][rz] = -5;
            }
        } else {
            if (round2(data, x, y)) {
                data[rx][rz] = -7;
            }
        }

        //周围一圈的空位置设为 -1
        round2set(data, x, y, -1);
    }

    /**
     * Scratch output of tryFixed. It holds the last free neighbour found and is meaningful only
     * right after round2 returns true.
     */
    public int rx;
    public int rz;

    public boolean round2(int[][] data, int x, int z) {
        int xl = x - 1;
        int xh = x + 1;

        int zl = z - 1;
        int zh = z + 1;

        // Neighbours are checked in a fixed order: the z-1 row left to right, then x-1 and x+1 on
        // row z, then the z+1 row. The first cell equal to 0 wins.
        if (tryFixed(data, xl, zl)) return true;
        if (tryFixed(data, x, zl)) return true;
        if (tryFixed(data, xh, zl)) return true;

        if (tryFixed(data, xl, z)) return true;
        if (tryFixed(data, xh, z)) return true;

        if (tryFixed(data, xl, zh)) return true;
        if (tryFixed(data, x, zh)) return true;
        if (tryFixed(data, xh, zh)) return true;
        return false;
    }

    public boolean tryFixed(int[][] data, int rx, int rz) {
        // Coordinates that AoiCheckT.isOkPoint rejects are dropped before indexing, so edge cells
        // at x-1 or x+1 do not reach data.
        if (!AoiCheckT.isOkPoint(rx, rz)) return false;
        boolean isOk = data[rx][rz] == 0;
        if (isOk) {
            this.rx = rx;
            this.rz = rz;
        }
        return isOk;
    }

    /**
     * Unlike round2, this does not stop at the first match. Every in-range neighbour still equal
     * to 0 gets value, and occupied cells are left alone.
     */
    public void round2set(int[][] data, int x, int z, int value) {
        int xl = x - 1;
        int xh = x + 1;

        int zl = z - 1;
        int zh = z + 1;

        tryFixedset(data, xl, zl, value);
        tryFixedset(data, x, zl, value);
        tryFixedset(data, xh, zl, value);

        tryFixedset(data, xl, z, value);
        tryFixedset(data, xh, z, value);

        tryFixedset(data, xl, zh, value);
        tryFixedset(data, x, zh, value);
        tryFixedset(data, xh, zh, value);
    }

    public void tryFixedset(int[][] data, int rx, int rz, int value) {
        if (!AoiCheckT.isOkPoint(rx, rz)) return;
        boolean isOk = data[rx][rz] == 0;
        if (isOk) {
            data[rx][rz] = value;
        }
    }


    /**
     * 翻转地图  数组
     */
    public int[][] cloneArray(int template) {
        // The template index must be valid in levels. flipped[left-1-i][top-1-j] rotates the grid
        // 180 degrees, so for 21x21 the cell at [0][0] goes to [20][20].
        int[][] template_data = levels.get(template).getData();
        int left = template_data.length;
        int top = template_data[0].length;
        int[][] flipped = new int[left][top];
        for (int i = 0; i < left; i++) {
            for (int j = 0; j < top; j++) {
                flipped[left - 1 - i][top - 1 - j] = template_data[i][j];
            }
        }
        // Spawn coordinates are cleared to 0 after rotation, so they stay empty whatever the
        // rotation moved onto them.
        for (Coord coord : create) {
            flipped[coord.x][coord.y] = 0;
        }

        for (int i = 0; i < left; i++) {
            for (int j = 0; j < left; j++) {
                // Row 10 columns 0..9 and column 10 rows 0..9 become 1, and [10][10] becomes 2. At
                // the center the first two tests fail because j<10 and i<10 are false, so only the
                // third applies.
                if (i == 10 && j < 10) flipped[i][j] = 1;
                if (j == 10 && i < 10) flipped[i][j] = 1;
                if (i == 10 && j == 10) flipped[i][j] = 2;
            }
        }
        return flipped;
    }


    /**
     * Writes -6 into the first cell through getData, then prints the level's grid as formatted
     * JSON.
     */
    public static void main(String[] args) {
        List<MapLevel> levels = new ArrayList<>();
        MapLevel level = new MapLevel();
        level.setData(new int[2][2]);
        levels.add(level);

        for (MapLevel level2 : levels) {
            level2.getData()[0][0] = -6;
        }

        System.out.println(JSON.toJSONString(levels.get(0).getData(), true));
    }
}
