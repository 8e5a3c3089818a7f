package com.zalvovan.empire.modules.ranking.model;

/**
 * A ranking row: player name and highest chapter.
 */
public class RankDto {
    public String name;
    public int level;
}
