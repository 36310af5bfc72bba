/*
 * One team's name and score, both kept as strings and read through getters.
 */
package com.torrolio.jiakaomiji.model.team;

public class TeamData {
    private String teamName;
    private String score;

    public String getTeamName() {
        return teamName;
    }

    public String getScore() {
        return score;
    }
}
