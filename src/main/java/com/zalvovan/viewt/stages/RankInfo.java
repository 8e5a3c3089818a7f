/*
 * Holds one ranking row copied from a game block. score takes the block's atk value. The empty
 * constructor leaves all fields at their defaults.
 */
package com.zalvovan.viewt.stages;

import com.zalvovan.viewt.models.GameBlockT;

public class RankInfo {

    public String name;
    public int score;
    public int mid;
    public int camp;

    public RankInfo() {
    }

    public RankInfo(GameBlockT gameBlockT) {
        this.name = gameBlockT.name;
        this.score = gameBlockT.atk;
        this.mid = gameBlockT.mid;
        this.camp = gameBlockT.camp;
    }
}
