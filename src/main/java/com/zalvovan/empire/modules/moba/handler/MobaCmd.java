package com.zalvovan.empire.modules.moba.handler;

/**
 * Command ids for module 20. As noted below, client requests use ids under 100 and server pushes
 * use 101 and up.
 */
public interface MobaCmd {
    byte ACTION = 1;//战斗行为
    byte CREATE = 2;
    byte FRAME_LOG = 3;//发送帧数据
    byte CHAT = 4;//聊天
    byte LOADING = 5;
    byte ROOM_LIST = 6;
    byte JOIN = 7;//加入房间
    byte EXIT = 8;
    byte GAME_OVER = 9;
    byte START = 10;
    byte SELECT_HERO = 11;//选择英雄
    byte CHANGE_INDEX = 13;//切换位子
    byte SELECT_HERO_IN_QIANGSHOU = 14;

    /**
     * 注意 序列号 上行 和下行的 尽量错开 方便调试检查
     */
    byte START_PUSH = 101;//开始游戏
    byte CHAT_PUSH = 102;//推送聊天
    byte JOIN_PUSH = 103;//推送加入
    byte LOADING_PUSH = 105;
    byte READY_ALL_PUSH = 106;

    byte NEW_ROOM_PUSH = 107;

    byte EXIT_PUSH = 108;
    byte HERO_UPDATE_PUSH = 109;

    byte NEW_GAME_PUSH = 110;//再次进入房间

    byte ROOM_REMOVE_PUSH = 111;


    byte INDEX_CHANGE_PUSH = 112;


    byte GAMEING_JOIN_PUSH = 113;
}
