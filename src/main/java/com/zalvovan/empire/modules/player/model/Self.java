package com.zalvovan.empire.modules.player.model;

/**
 * The local player: the saved user name and, once logged in, the player.
 */
public class Self {
    public static String userName;
    public static PlayerDto player;
}
