/*
 * Plain request bean that ProtoUtil turns into JSON through its getters. No field is checked here,
 * so an unset gameId or serverId is sent as 0.
 */
package com.zalvovan.empire.modules.player.model;

/**
 * Login request. A null user name asks the server for a new player.
 */
public class ReqLogin {
    private int gameId;
    private int serverId;
    private String userName;
    private String platform;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
