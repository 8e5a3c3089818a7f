/*
 * Chat-line bean with a no-argument constructor and setters, which ProtoUtil's JSON parsing uses
 * to rebuild it from a payload.
 */
package com.zalvovan.empire.modules.chat.model;

/**
 * A chat line: sender id, sender name and text.
 */
public class ChatDto {
    private long id;
    private String name;
    private String content;

    public ChatDto() {
    }

    /**
     * Sets all three fields in one call.
     */
    public ChatDto(long id, String name, String content) {
        this.id = id;
        this.name = name;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
