/*
 * Promotion settings with getters for the switch, photo and action list. url has no getter, so
 * outside code cannot read it directly.
 */
package com.calbevik.common.model.promote;

import java.util.List;

public class PromoteWebData {
    private int entranceSwitch;
    private String photo;
    private String url;
    private List<String> promoteActionList;

    public int getEntranceSwitch() {
        return entranceSwitch;
    }

    public String getPhoto() {
        return photo;
    }

    public List<String> getPromoteActionList() {
        return promoteActionList;
    }
}
