package com.zalvovan.viewt.models.reward;

/**
 * 收集物品
 * 1 绿   经验
 * 2 蓝   经验
 * 3 粉   经验
 */
public interface RewardTypeT {

    /**
     * Values are the mId passed to RewardTFatory.create; each selects a model colour.
     */
    int exp1 = 1;
    int  exp2 = 2;
    int exp3 = 3;
}
