package com.zalvovan.empire.modules.player.handler;

/**
 * Command ids for module 1 (player). As in MobaCmd, client requests use ids under 100 and server
 * pushes use 101 and up.
 */
public interface PlayerCmd {
    byte HEARTBEAT = 2;
    byte LOGIN = 3;
    byte RECONNECT = 4;
    byte LEVEL = 5;//通关章节
    byte HEAD = 6;
    byte RENAME = 16;
    byte ONLINE_LIST = 20;//在线玩家
    byte INVITE = 21;//邀请
    byte ACCEPT_INVITE = 22;

    byte INVITE_PUSH = 101;//推送邀请
    byte ONLINE_PUSH = 102;//玩家上线
    byte OFFLINE_PUSH = 103;//玩家下线
}
