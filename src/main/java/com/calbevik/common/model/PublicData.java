package com.calbevik.common.model;

/**
 * Envelope of every server reply; subclasses override getData() with their typed payload.
 */
public class PublicData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return null;
    }
}
