/*
 * Searches a fixed 21 by 21 grid of AreaT cells in square rings around a point, either for a unit
 * to act on or for a free cell. Ring 1 is the centre cell, and rings 2 to 4 are the borders at
 * distance 1, 2 and 3. Each ring is visited in a fixed cell order, so the first hit wins. The
 * GameBlockT overloads pass each cell to tryFixedEnemy, which picks a living foe or a hurt ally;
 * the int[][] overloads pass each cell to tryFixed, which needs a cell that is in bounds, marked
 * at or below 0 in can and holding no units. A successful tryFixed writes that cell into the
 * static rx and rz, so callers read those fields after a true result, while reset empties every
 * area and reloads its mid from the can grid.
 */
package com.zalvovan.viewt.utils;

import com.zalvovan.viewt.models.GameBlockT;

public class AoiCheckT {
    /**
     * Indexed as areas[x][z]. The initializer leaves every cell null, and the search methods
     * dereference what getArea returns, so any in-bounds cell a search reaches must hold an AreaT;
     * reset skips null cells.
     */
    public static final AreaT[][] areas = new AreaT[21][21];
    /**
     * Coordinates of the last cell tryFixed accepted; they keep their old values when a search
     * returns false, and the method parameters also named rx and rz shadow them.
     */
    public static int rx, rz;

    /**
     * Does no bounds check; tryFixedEnemy, canOccupy and tryFixed call isOkPoint before calling
     * this.
     */
    public static AreaT getArea(int x, int z) {
        return areas[x][z];
    }

    /**
     * Walks rings startLevel to endLevel and returns the first unit found. An endLevel above 4 is
     * lowered to 4, and levels outside 1..4 match no branch, so startLevel 0 just moves on to ring
     * 1, and a startLevel above endLevel returns null at once. Example: posX 5, posZ 5 with levels
     * 2 to 3 checks the 8 cells spanning 4 to 6, then the 16 border cells spanning 3 to 7.
     */
    public static GameBlockT findAround(GameBlockT unit, int posX, int posZ, int startLevel, int endLevel, boolean hasFled) {// 从startLevel圈到endLevel圈依次查找目标
        if (endLevel > 4) {
            endLevel = 4;
        }
        GameBlockT target = null;
        for (int i = startLevel; i <= endLevel; i++) {
            if (i == 1) {
                target = round1(unit, posX, posZ, hasFled);
                if (target != null) {
                    return target;
                }
            } else if (i == 2) {
                target = round2(unit, posX, posZ, hasFled);
                if (target != null) {
                    return target;
                }
            } else if (i == 3) {
                target = round3(unit, posX, posZ, hasFled);
                if (target != null) {
                    return target;
                }
            } else if (i == 4) {
                target = round4(unit, posX, posZ, hasFled);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * Reports whether a free cell exists within request rings of (rx, rz), stopping at the first
     * one, so the static rx and rz hold the first match in ring order. Requests 3 and 2 fall
     * through to false after their rings; any request outside 1..4 prints a message and returns
     * false.
     */
    public static boolean findAround(int[][] can, int rx, int rz, int request) {// 某点周围是否有
        if (request == 4) {// 要求四圈
            if (round1(can, rx, rz)) {
                return true;
            }
            if (round2(can, rx, rz)) {
                return true;
            }
            if (round3(can, rx, rz)) {
                return true;
            }
            if (round4(can, rx, rz)) {
                return true;
            }
            return false;
        } else if (request == 3) {// 要求三圈
            if (round1(can, rx, rz)) {
                return true;
            }
            if (round2(can, rx, rz)) {
                return true;
            }
            if (round3(can, rx, rz)) {
                return true;
            }
        } else if (request == 2) {// 要求两圈
            if (round1(can, rx, rz)) {
                return true;
            }
            if (round2(can, rx, rz)) {
                return true;
            }
        } else if (request == 1) {// 要求一圈
            return round1(can, rx, rz);
        } else {
            System.out.println("圈数错误 只能1-4 圈 目前是" + request);
        }
        return false;
    }

    /**
     * Ring 1 is just the centre cell.
     */
    public static GameBlockT round1(GameBlockT skillOwner, int rx, int rz, boolean hasFled) {
        return tryFixedEnemy(skillOwner, rx, rz, hasFled);
    }

    /**
     * Ring at distance 1: the 8 neighbours, scanned row by row from top-left to bottom-right,
     * skipping the centre.
     */
    public static GameBlockT round2(GameBlockT skillOwner, int rx, int rz, boolean hasFled) {
        final int left = rx - 1;
        final int right = rx + 1;
        final int top = rz - 1;
        final int bottom = rz + 1;
        GameBlockT enemy = tryFixedEnemy(skillOwner, left, top, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, rx, top, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, right, top, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, left, rz, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, right, rz, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, left, bottom, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, rx, bottom, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, right, bottom, hasFled);
        if (enemy != null) {
            return enemy;
        }
        return null;
    }

    /**
     * Ring at distance 2, 16 cells: first the 4 corners and 4 edge midpoints, then the 8 cells one
     * step along the edge from those midpoints.
     */
    public static GameBlockT round3(GameBlockT skillOwner, int rx, int rz, boolean hasFled) {
        GameBlockT enemy;
        final int left = rx - 2;
        final int right = rx + 2;
        final int top = rz - 2;
        final int bottom = rz + 2;
        {// 本圈四角与四边中点
            enemy = tryFixedEnemy(skillOwner, left, top, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, rx, top, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, right, top, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, left, rz, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, right, rz, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, left, bottom, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, rx, bottom, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, right, bottom, hasFled);
            if (enemy != null) {
                return enemy;
            }
        }
        // 剩下空间再依次找其他区域
        final int up = rz - 1;
        final int down = rz + 1;
        final int R = rx + 1;
        final int L = rx - 1;
        enemy = tryFixedEnemy(skillOwner, left, up, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, left, down, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, L, bottom, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, R, bottom, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, right, down, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, right, up, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, R, top, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, L, top, hasFled);
        if (enemy != null) {
            return enemy;
        }
        return null;
    }

    /**
     * Ring at distance 3, 24 cells, in three passes of 8: corners and edge midpoints, then cells
     * two steps from a midpoint along the edge, then cells one step from a midpoint.
     */
    public static GameBlockT round4(GameBlockT skillOwner, int rx, int rz, boolean hasFled) {
        GameBlockT enemy;
        final int left = rx - 3;
        final int right = rx + 3;
        final int top = rz - 3;
        final int bottom = rz + 3;
        {// 本圈四角与四边中点
            enemy = tryFixedEnemy(skillOwner, left, top, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, rx, top, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, right, top, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, left, rz, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, right, rz, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, left, bottom, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, rx, bottom, hasFled);
            if (enemy != null) {
                return enemy;
            }
            enemy = tryFixedEnemy(skillOwner, right, bottom, hasFled);
            if (enemy != null) {
                return enemy;
            }
        }

        // Cells offset by 2 along the edge from the midpoints; for centre (10, 10) this reaches
        // (7, 8), (7, 12), (8, 13) and so on.
        final int up = rz - 2;
        final int down = rz + 2;
        final int R = rx + 2;
        final int L = rx - 2;
        enemy = tryFixedEnemy(skillOwner, left, up, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, left, down, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, L, bottom, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, R, bottom, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, right, down, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, right, up, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, R, top, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, L, top, hasFled);
        if (enemy != null) {
            return enemy;
        }

        // Cells offset by 1 along the edge from the midpoints, such as (7, 9) and (9, 7) for
        // centre (10, 10), which completes the 24 cells of the ring.
        final int Up = rz - 1;
        final int Down = rz + 1;
        final int left2 = rx - 1;
        final int right2 = rx + 1;
        enemy = tryFixedEnemy(skillOwner, left, Up, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, right, Up, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, left, Down, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, right, Down, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, left2, top, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, left2, bottom, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, right2, top, hasFled);
        if (enemy != null) {
            return enemy;
        }
        enemy = tryFixedEnemy(skillOwner, right2, bottom, hasFled);
        if (enemy != null) {
            return enemy;
        }
        return null;
    }

    /**
     * Tells whether (tx, tz) lies on the distance-3 ring around (rx, rz) and is free to occupy.
     * canOccupy only returns true for the cell equal to the target, so the 24 calls act as a
     * membership test in the same order as round4. Example: centre (10, 10) with target (13, 11)
     * matches the (r, down) check in the last block; target (12, 10) is at distance 2 and gives
     * false.
     */
    public static boolean intRound4(int[][] can, int rx, int rz, int tx, int tz) {
        int l = rx - 3;
        int r = rx + 3;
        int t = rz - 3;
        int b = rz + 3;

        if (canOccupy(can, l, t, tx, tz)) {
            return true;
        }
        if (canOccupy(can, rx, t, tx, tz)) {
            return true;
        }
        if (canOccupy(can, r, t, tx, tz)) {
            return true;
        }
        if (canOccupy(can, l, rz, tx, tz)) {
            return true;
        }
        if (canOccupy(can, r, rz, tx, tz)) {
            return true;
        }
        if (canOccupy(can, l, b, tx, tz)) {
            return true;
        }
        if (canOccupy(can, rx, b, tx, tz)) {
            return true;
        }
        if (canOccupy(can, r, b, tx, tz)) {
            return true;
        }

        int up = rz - 2;
        int down = rz + 2;
        final int R = rx + 2;
        final int L = rx - 2;

        if (canOccupy(can, l, up, tx, tz)) {
            return true;
        }
        if (canOccupy(can, l, down, tx, tz)) {
            return true;
        }
        if (canOccupy(can, L, b, tx, tz)) {
            return true;
        }
        if (canOccupy(can, R, b, tx, tz)) {
            return true;
        }
        if (canOccupy(can, r, down, tx, tz)) {
            return true;
        }
        if (canOccupy(can, r, up, tx, tz)) {
            return true;
        }
        if (canOccupy(can, R, t, tx, tz)) {
            return true;
        }
        if (canOccupy(can, L, t, tx, tz)) {
            return true;
        }

        // up and down are reassigned to the one-step offsets; the block above has already used
        // their distance-2 values.
        up = rz - 1;
        down = rz + 1;
        final int left = rx - 1;
        final int right = rx + 1;

        if (canOccupy(can, l, up, tx, tz)) {
            return true;
        }
        if (canOccupy(can, r, up, tx, tz)) {
            return true;
        }
        if (canOccupy(can, l, down, tx, tz)) {
            return true;
        }
        if (canOccupy(can, r, down, tx, tz)) {
            return true;
        }
        if (canOccupy(can, left, t, tx, tz)) {
            return true;
        }
        if (canOccupy(can, left, b, tx, tz)) {
            return true;
        }
        if (canOccupy(can, right, t, tx, tz)) {
            return true;
        }
        if (canOccupy(can, right, b, tx, tz)) {
            return true;
        }
        return false;
    }

    /**
     * Empties every existing area and loads its mid from can[x][z]. clear sets mid to 0 first, so
     * the copy has to come after it. can needs at least 21 by 21 entries wherever an area exists.
     */
    public static void reset(int[][] can) {
        AreaT area;
        for (int x = 0; x < areas.length; x++) {
            for (int z = 0; z < areas[x].length; z++) {
                area = areas[x][z];
                if (area != null) {
                    area.clear();
                    area.mid = can[x][z];
                }
            }
        }
    }

    /**
     * Checks one cell and returns its first matching unit in slot order, or null when the cell is
     * outside the grid or empty. All MAX slots are scanned because remove leaves gaps, so size
     * alone does not show where the units sit.
     */
    public static GameBlockT tryFixedEnemy(GameBlockT self, int rx, int rz, boolean hasFled) {
        GameBlockT target = null;
        if (isOkPoint(rx, rz)) {
            AreaT area = getArea(rx, rz);
            if (area.notEmpty()) {
                if (hasFled) {// 找存活的敌方单位
                    for (int i = 0; i < AreaT.MAX; i++) {
                        target = area.units[i];
                        // camp must be positive, so units with camp 0 or below are never picked as
                        // foes; self is read here, so it must not be null once a candidate is
                        // found.
                        if (target != null && target.alive && target.camp > 0 && target.camp != self.camp) {
                            return target;
                        }
                    }
                } else {// 找受伤的同阵营单位
                    for (int i = 0; i < AreaT.MAX; i++) {
                        target = area.units[i];
                        // Only units with type below 2 and hp under maxhp qualify; a unit at full
                        // health is skipped.
                        if (target != null && target.alive && target.type < 2 && target.camp == self.camp && target.hp < target.maxhp) {
                            return target;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when (rx, rz) is the target itself, lies inside the grid, is marked at or below 0
     * in can and holds no living unit. Unlike tryFixed, a cell holding only dead units counts as
     * free here, and no static field is written.
     */
    public static boolean canOccupy(int[][] can, int rx, int rz, int tx, int tz) {
        if (rx == tx && rz == tz && isOkPoint(rx, rz) && can[rx][rz] <= 0) {
            AreaT area = getArea(rx, rz);
            if (area.notEmpty()) {
                // 有存活单位的格子不能占
                for (int i = 0; i < AreaT.MAX; i++) {
                    GameBlockT unit = area.units[i];
                    if (unit != null && unit.alive) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Tests just the centre; a hit stores it in the static rx and rz.
     */
    public static boolean round1(int[][] can, int rx, int rz) {
        return tryFixed(can, rx, rz);
    }

    /**
     * Neighbours are tried in the order right, top-right, top, top-left, left, bottom-left,
     * bottom, bottom-right, which differs from the order in the enemy search.
     */
    public static boolean round2(int[][] can, int rx, int rz) {
        final int left = rx - 1;
        final int right = rx + 1;
        final int top = rz - 1;
        final int bottom = rz + 1;
        if (tryFixed(can, right, rz)) {
            return true;
        }
        if (tryFixed(can, right, top)) {
            return true;
        }
        if (tryFixed(can, rx, top)) {
            return true;
        }
        if (tryFixed(can, left, top)) {
            return true;
        }
        if (tryFixed(can, left, rz)) {
            return true;
        }
        if (tryFixed(can, left, bottom)) {
            return true;
        }
        if (tryFixed(can, rx, bottom)) {
            return true;
        }
        if (tryFixed(can, right, bottom)) {
            return true;
        }
        return false;
    }

    /**
     * Same 16-cell order as the enemy search at distance 2.
     */
    public static boolean round3(int[][] can, int rx, int rz) {
        final int left = rx - 2;
        final int right = rx + 2;
        final int top = rz - 2;
        final int bottom = rz + 2;
        if (tryFixed(can, left, top)) {
            return true;
        }
        if (tryFixed(can, rx, top)) {
            return true;
        }
        if (tryFixed(can, right, top)) {
            return true;
        }
        if (tryFixed(can, left, rz)) {
            return true;
        }
        if (tryFixed(can, right, rz)) {
            return true;
        }
        if (tryFixed(can, left, bottom)) {
            return true;
        }
        if (tryFixed(can, rx, bottom)) {
            return true;
        }
        if (tryFixed(can, right, bottom)) {
            return true;
        }

        final int up = rz - 1;
        final int down = rz + 1;
        final int R = rx + 1;
        final int L = rx - 1;
        if (tryFixed(can, left, up)) {
            return true;
        }
        if (tryFixed(can, left, down)) {
            return true;
        }
        if (tryFixed(can, L, bottom)) {
            return true;
        }
        if (tryFixed(can, R, bottom)) {
            return true;
        }
        if (tryFixed(can, right, down)) {
            return true;
        }
        if (tryFixed(can, right, up)) {
            return true;
        }
        if (tryFixed(can, R, top)) {
            return true;
        }
        if (tryFixed(can, L, top)) {
            return true;
        }
        return false;
    }

    /**
     * Same 24-cell order as the enemy search at distance 3.
     */
    public static boolean round4(int[][] can, int rx, int rz) {
        final int left = rx - 3;
        final int right = rx + 3;
        final int top = rz - 3;
        final int bottom = rz + 3;
        if (tryFixed(can, left, top)) {
            return true;
        }
        if (tryFixed(can, rx, top)) {
            return true;
        }
        if (tryFixed(can, right, top)) {
            return true;
        }
        if (tryFixed(can, left, rz)) {
            return true;
        }
        if (tryFixed(can, right, rz)) {
            return true;
        }
        if (tryFixed(can, left, bottom)) {
            return true;
        }
        if (tryFixed(can, rx, bottom)) {
            return true;
        }
        if (tryFixed(can, right, bottom)) {
            return true;
        }

        final int up = rz - 2;
        final int down = rz + 2;
        final int R = rx + 2;
        final int L = rx - 2;
        if (tryFixed(can, left, up)) {
            return true;
        }
        if (tryFixed(can, left, down)) {
            return true;
        }
        if (tryFixed(can, L, bottom)) {
            return true;
        }
        if (tryFixed(can, R, bottom)) {
            return true;
        }
        if (tryFixed(can, right, down)) {
            return true;
        }
        if (tryFixed(can, right, up)) {
            return true;
        }
        if (tryFixed(can, R, top)) {
            return true;
        }
        if (tryFixed(can, L, top)) {
            return true;
        }

        final int Up = rz - 1;
        final int Down = rz + 1;
        final int left2 = rx - 1;
        final int right2 = rx + 1;
        if (tryFixed(can, left, Up)) {
            return true;
        }
        if (tryFixed(can, right, Up)) {
            return true;
        }
        if (tryFixed(can, left, Down)) {
            return true;
        }
        if (tryFixed(can, right, Down)) {
            return true;
        }
        if (tryFixed(can, left2, top)) {
            return true;
        }
        if (tryFixed(can, left2, bottom)) {
            return true;
        }
        if (tryFixed(can, right2, top)) {
            return true;
        }
        if (tryFixed(can, right2, bottom)) {
            return true;
        }
        return false;
    }

    public static void main(String[] args) {
    }

    /**
     * Accepts a cell that is in the grid, marked at or below 0 in can and holding no unit at all,
     * dead or alive, then records it in the static rx and rz. The bounds check comes first, so can
     * and areas are only indexed when the cell is in range.
     */
    public static boolean tryFixed(int[][] can, int rx, int rz) {
        if (isOkPoint(rx, rz) && can[rx][rz] <= 0 && getArea(rx, rz).size < 1) {
            AoiCheckT.rx = rx;
            AoiCheckT.rz = rz;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The valid range for both axes is 0 to 20, matching the 21 by 21 areas array; for example
     * (20, 0) passes, while (21, 0) and (-1, 5) fail.
     */
    public static boolean isOkPoint(int x, int z) {
        if (x < 0 || z < 0) {
            return false;
        }
        if (x >= 21) {
            return false;
        }
        if (z >= 21) {
            return false;
        }
        return true;
    }
}
