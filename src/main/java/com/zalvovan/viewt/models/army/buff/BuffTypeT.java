/*
 * Integer slots that index a unit's buffs array, as in buffs[BuffTypeT.DIZZY].
 */
package com.zalvovan.viewt.models.army.buff;

public interface BuffTypeT {
    int SPEED_SLOW = 0; //减速
    int DIZZY = 1;
    int BURNING = 2; //燃烧
    int GOD = 3;
    int SPEED_UP = 4;
}
