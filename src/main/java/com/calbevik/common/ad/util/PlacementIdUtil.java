package com.calbevik.common.ad.util;

import com.calbevik.common.CApplication;

public class PlacementIdUtil {

    public static String getPlacementId(String placementName, int level) {
        //id与备注数量一致时按等级取id，否则取第一个
        String id = CApplication.getInstance().getPlacementId(placementName);
        String temp[] = id.split(",");
        String remark = CApplication.getInstance().getAdReamark(placementName);
        String temp1[] = remark.split(",");
        if (temp.length == temp1.length) {
            if (level == 0) {
                return temp[temp.length-1];
            } else {
                return temp[Math.min(level, temp.length) - 1];
            }
        } else {
            return temp[0];
        }
    }
}
