/*
 * Response wrapper whose getData returns the list of TeamData held in its data field.
 */
package com.torrolio.jiakaomiji.model.team;

import com.calbevik.common.model.PublicData;

import java.util.List;

public class TeamGradeModel extends PublicData {
    private List<TeamData> data;

    @Override
    public List<TeamData> getData() {
        return data;
    }
}
