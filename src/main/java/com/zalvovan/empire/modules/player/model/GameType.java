package com.zalvovan.empire.modules.player.model;

/**
 * Kinds of game a player can be invited to.
 */
public enum GameType {
    /** Team battle; its id is the moba room type. */
    MOBA(8);

    public final int id;

    GameType(int id) {
        this.id = id;
    }
}
