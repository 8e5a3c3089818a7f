package com.zalvovan.empire.modules.moba.model;

/**
 * A room as listed in the lobby.
 */
public class MobaRoomView {
    public int id;
    public String name;
    /** Players in the room. */
    public int size;
    public int maxSize;
    public int type;
}
