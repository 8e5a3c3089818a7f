package com.zalvovan.empire.modules.player.model;

/**
 * Login reply: the player and the server's clock in ms.
 */
public class ResLogin {
    private PlayerDto playerDto;
    private long serverTime;

    public PlayerDto getPlayerDto() {
        return playerDto;
    }

    public void setPlayerDto(PlayerDto playerDto) {
        this.playerDto = playerDto;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
