/*
 * One member entry with a nickName and an avator string, read through getters.
 */
package com.torrolio.jiakaomiji.model.teaminfo;

public class MemberList {
    private String nickName;
    private String avator;

    public String getNickName() {
        return nickName;
    }

    public String getAvator() {
        return avator;
    }
}
