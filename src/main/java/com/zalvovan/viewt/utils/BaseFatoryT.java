/*
 * Builds one map object from a pool chosen by the cell code mid, places it, stamps the code on it
 * and calls onModelFinish.
 */
package com.zalvovan.viewt.utils;

import com.zalvovan.viewt.models.GameObjectT;
import com.zalvovan.viewt.models.building.Garden;
import com.zalvovan.viewt.models.building.Grass;
import com.zalvovan.viewt.models.building.Net;
import com.zalvovan.viewt.models.building.WallT;
import com.zalvovan.viewt.models.natural.TileT;
import com.zalvovan.viewt.models.natural.WaterT;

public class BaseFatoryT {
    public static GameObjectT create(int _r, int _y, int _l, int mid) {
        GameObjectT ic = null;
        // x and z are shifted by 2 while y is kept; for example, cell (0, 1, 3) is placed at (2,
        // 1, 5).
        int r = _r + 2;
        int l = _l + 2;
        if (mid == 0) { //可走地图
            ic = TileT.obtain();
            ic.setPosition(r, _y, l);
        }
        // This chain is separate from the mid 0 test, and none of its branches match 0, so a tile
        // chosen above is kept.
        if (mid == -1) { //墙
            ic = WallT.obtain();
            ic.setPosition(r, _y, l);
        } else if (mid == -4) {//草地
            ic = Grass.obtain();
            ic.setPosition(r, _y, l);
        } else if (mid == 5) {//水
            ic = WaterT.obtain();
            ic.setPosition(r, _y, l);
        } else if (mid == -7) {//花园
            ic = Garden.obtain();
            ic.setPosition(r, _y, l);
        } else if (mid == 8) {//网
            ic = Net.obtain();
            ic.setPosition(r, _y, l);
        }

        ic.mid = mid;
        ic.onModelFinish();
        return ic;
    }
}
