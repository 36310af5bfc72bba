/*
 * Holds one end time, kept as a string and never parsed here.
 */
package com.calbevik.common.model.vip;

public class UserVipData {
    private String endTime;

    public String getEndTime() {
        return endTime;
    }
}
