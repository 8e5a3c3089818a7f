package com.zalvovan.empire.modules.moba.model;

/**
 * Asks for a new room.
 */
public class ReqCreateMobaRoom {
    /** 2 or 4. */
    public int memberSize;
    public int maxFrameId;
    public int type;
    public int mapId;
}
