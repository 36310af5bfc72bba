/*
 * Read-only name and value pair; with no setters, only reflection can fill its fields.
 */
package com.calbevik.common.model.commonlist;

public class CommonData {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
