package com.zalvovan.viewt.stages;

import com.zalvovan.viewt.utils.AoiCheckT;

public class RewardRule {

    public static void createReward(StageGameT stage, int x, int z, int maxhp) {
        // An area holds at most one reward. maxhp above 200 gives reward 3, above 100 gives 2, and
        // anything else gives 1.
        if (AoiCheckT.getArea(x, z).reward != null) return;

        if (maxhp > 200) stage.createReward(x, z, 3);
        else if (maxhp > 100) stage.createReward(x, z, 2);
        else stage.createReward(x, z, 1);
    }
}
