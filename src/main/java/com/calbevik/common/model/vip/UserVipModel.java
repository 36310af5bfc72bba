/*
 * Reply wrapper narrowing the inherited getData to UserVipData, so callers need no cast.
 */
package com.calbevik.common.model.vip;

import com.calbevik.common.model.PublicData;

public class UserVipModel extends PublicData {
    private UserVipData data;

    @Override
    public UserVipData getData() {
        return data;
    }
}
