/*
 * Response wrapper whose getData returns the single TeamInfo held in its data field.
 */
package com.torrolio.jiakaomiji.model.teaminfo;

import com.calbevik.common.model.PublicData;

public class TeamInfoModel extends PublicData {
    private TeamInfo data;

    @Override
    public TeamInfo getData() {
        return data;
    }
}
