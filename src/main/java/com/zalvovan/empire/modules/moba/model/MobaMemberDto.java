package com.zalvovan.empire.modules.moba.model;

/**
 * One seat of a room. playerId 0 is an empty seat, played by the computer.
 */
public class MobaMemberDto {
    public int index;
    /** Set by the client on its own seat. */
    public boolean isMy;
    public long playerId;
    public String playerName;
    public int headId;
    public int heroId;
    /** Loading progress, 0..100. */
    public int percent;
}
