package com.zalvovan.empire.modules.player.model;

/**
 * A hero a player owns.
 */
public class HeroDto {
    /** The hero id (−70…−79). */
    public int mid;
}
