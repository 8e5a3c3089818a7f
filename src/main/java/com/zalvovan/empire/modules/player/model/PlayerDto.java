/*
 * Profile bean filled from JSON through its setters. heros starts as an empty list, so isExistHero
 * works on a profile whose payload has no hero list.
 */
package com.zalvovan.empire.modules.player.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's profile.
 */
public class PlayerDto {
    private long id;
    private String name;
    private int gold;
    private int headId;
    /** Time of the last daily reward, in ms; 0 = never. */
    private long rewardTime;
    private List<HeroDto> heros = new ArrayList<HeroDto>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

    public long getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(long rewardTime) {
        this.rewardTime = rewardTime;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this profile.
     */
    public List<HeroDto> getHeros() {
        return heros;
    }

    public void setHeros(List<HeroDto> heros) {
        this.heros = heros;
    }

    /**
     * Scans the heroes in order and returns true at the first whose mid matches. An empty list
     * gives false.
     */
    public boolean isExistHero(int heroId) {
        for (HeroDto hero : heros) {
            if (hero.mid == heroId) {
                return true;
            }
        }
        return false;
    }
}
