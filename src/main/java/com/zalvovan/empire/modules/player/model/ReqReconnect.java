package com.zalvovan.empire.modules.player.model;

/**
 * Binds a new session to the player with this user name.
 */
public class ReqReconnect {
    private String userName;
    private int server;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getServer() {
        return server;
    }

    public void setServer(int server) {
        this.server = server;
    }
}
