package com.zalvovan.common.db.pk;

/**
 * How a player id is composed, shared by client and server: the server id in the high 32 bits,
 * that server's sequence number in the low 32 bits.
 */
public class ServerEntityIdRule {

    public static long userId(int serverId, long seq) {
        return ((long) serverId << 32) | (seq & 0xFFFFFFFFL);
    }

    /**
     * The sequence part of a player id.
     */
    public static long getAutoIncrPartFromUser(long id) {
        return id & 0xFFFFFFFFL;
    }
}
