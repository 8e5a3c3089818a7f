package com.zalvovan.empire.modules.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat lines, oldest first.
 */
public class ResChat {
    public List<ChatDto> chats = new ArrayList<ChatDto>();
}
