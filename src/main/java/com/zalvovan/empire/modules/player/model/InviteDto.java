package com.zalvovan.empire.modules.player.model;

/**
 * An invitation of an online player to a game.
 */
public class InviteDto {
    public int gameType;
    /** Room type (8). */
    public int kind;
    /** The invited player. */
    public long playerId;
    public String name;
    public int memberSize;
    public int maxFrameId;
    public int mapId;
}
