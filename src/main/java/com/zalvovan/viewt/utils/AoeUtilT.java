/*
 * Applies an area effect around a block. aoeDo visits the block's own area and its eight
 * neighbours, and findArea fetches each area from AoiCheckT and walks its unit slots. fireEvent
 * applies the effect only to targets in the host's camp: ADD_HP adds value to hp, and SPEED_UP
 * adds a SPEED_UP buff tagged with source. Any other type value does nothing.
 */
package com.zalvovan.viewt.utils;

import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;

public class AoeUtilT {

    /** 增加生命值 */
    public static final int ADD_HP = 1;

    /** 增加速度 */
    public static final int SPEED_UP = 2;

    public static void aoeDo(int source, GameBlockT block, int type, int value) {
        int i = block.i;
        int j = block.j;
        findArea(source, block, i, j, type, value);
        findArea(source, block,i - 1, j - 1, type, value);
        findArea(source, block,i, j - 1, type, value);
        findArea(source, block,i + 1, j - 1, type, value);

        findArea(source, block,i - 1, j, type, value);
        findArea(source, block,i + 1, j, type, value);

        findArea(source, block,i - 1, j + 1, type, value);
        findArea(source, block,i, j + 1, type, value);
        findArea(source, block,i +1, j + 1, type, value);
    }

    private static void findArea(int source, GameBlockT block,int i, int j, int type, int value) {
        // Neighbours that isOkPoint rejects, such as i-1 at a grid edge, are dropped before
        // getArea.
        if (!AoiCheckT.isOkPoint(i, j)) {
            return;
        }
        AreaT area = AoiCheckT.getArea(i, j);
        if (area == null || !area.notEmpty()) {
            return;
        }

        // Every MAX slot is scanned because empty slots are null and are skipped rather than
        // ending the loop.
        for (int k = 0; k < AreaT.MAX; k++) {
            GameBlockT target = area.units[k];
            if (target == null) {
                continue;
            }
            // Only a hero host skips its own id. A non-hero host found in range receives its own
            // effect.
            if (block.isHero && block.id == target.id) {
                //自己
                continue;
            }
            fireEvent(source, block, target, type, value);
        }
    }

    private static void fireEvent(int source, GameBlockT host, GameBlockT target,int type, int value) {
        if (type == ADD_HP) {
            if (host.camp == target.camp) {
                target.addHp(value);
            }
        } else if (type == SPEED_UP) {
            if (host.camp == target.camp) {
                target.addBuff(source, BuffTypeT.SPEED_UP, value);
            }
        }
    }
}
