package com.zalvovan.empire.modules.moba.model;

/**
 * A room with every seat, and for a running game the frames played so far.
 */
public class MobaRoomDto {
    public int id;
    public MobaMemberDto[] members;
    public int seed;
    /** The local player's seat, set by the client. */
    public int myRoomIndex;
    public int maxFrameId;
    public int type;
    public int mapId;
    /** 0 waiting, 1 playing, 2 over. */
    public int status;
    /** Client-side: the game is entered by replaying the frames so far. */
    public boolean reconnect;
    /** Client-side: every seat has loaded. */
    public boolean allLoadingDone;
    /** The last frame already sent to every seat. */
    public int currFrameId;
    /** The records of the frames with an action, as FrameHelper reads them. */
    public byte[] frames;
}
