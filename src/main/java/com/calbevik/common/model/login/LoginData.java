/*
 * Login result held as read-only fields: a token, profile strings and a team id. teamId is a boxed
 * Long, so it can be null rather than zero when unset.
 */
package com.calbevik.common.model.login;

public class LoginData {
    private String token, nickname, headimgurl, userNumber, loginChannel;
    private Long teamId;

    public String getToken() { return token; }
    public String getNickname() { return nickname; }
    public String getHeadimgurl() { return headimgurl; }
    public String getUserNumber() { return userNumber; }
    public String getLoginChannel() { return loginChannel; }
    public Long getTeamId() { return teamId; }
}
