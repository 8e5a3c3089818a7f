package com.zalvovan.empire.model;

/**
 * A reply with a result code (0 = ok) and a content of any type.
 */
public class Result {
    private int code;
    private Object content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
