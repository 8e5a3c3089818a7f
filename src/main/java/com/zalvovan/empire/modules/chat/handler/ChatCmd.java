/*
 * Chat command bytes; ChatHandler handles PUSH_CENTENT_IN_QIANGSHOU.
 */
package com.zalvovan.empire.modules.chat.handler;

public interface ChatCmd {
    byte INFO_IN_QIANGSHOU = 21;
    byte SAY_IN_QIANGSHOU = 22;
    byte PUSH_CENTENT_IN_QIANGSHOU = 115;
}
