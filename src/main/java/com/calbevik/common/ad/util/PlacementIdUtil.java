/*
 * Maps an ad entry name and an ecpm level to one id from the entry's comma-separated id list.
 */
package com.calbevik.common.ad.util;

import com.calbevik.common.CApplication;

public class PlacementIdUtil {

    public static String getPlacementId(String placementName, int level) {
        //id与备注数量一致时按等级取id，否则取第一个
        String id = CApplication.getInstance().getPlacementId(placementName);
        String ids[] = id.split(",");
        String remark = CApplication.getInstance().getAdReamark(placementName);
        String remarks[] = remark.split(",");
        // With ids a,b,c and three remark entries, level 0 gives c, 1 gives a, 2 gives b, and 5
        // gives c through Math.min.
        if (ids.length == remarks.length) {
            if (level == 0) {
                return ids[ids.length-1];
            } else {
                return ids[Math.min(level, ids.length) - 1];
            }
        } else {
            return ids[0];
        }
    }
}
