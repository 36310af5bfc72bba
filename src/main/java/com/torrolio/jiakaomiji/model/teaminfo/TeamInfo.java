/*
 * A team's name together with its member entries as MemberList items; nothing in the class assigns
 * either field, they are only read.
 */
package com.torrolio.jiakaomiji.model.teaminfo;

import java.util.List;

public class TeamInfo {
    private String teamName;
    private List<MemberList> baseTeamMemberList;

    public String getTeamName() {
        return teamName;
    }

    public List<MemberList> getBaseTeamMemberList() {
        return baseTeamMemberList;
    }
}
