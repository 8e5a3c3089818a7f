package com.zalvovan.empire.modules.match.model;

/**
 * An online player. inviteTime is kept by the client only: no new invite before it.
 */
public class OnlinePlayerDto {
    public String name;
    public long playerId;
    public long inviteTime;
}
