package com.zalvovan.empire.modules.moba.model;

/**
 * The hero of a seat changed.
 */
public class ResHeroUpdate {
    public int index;
    public int heroId;
}
