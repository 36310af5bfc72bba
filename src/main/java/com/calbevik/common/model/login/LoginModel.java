/*
 * Reply wrapper narrowing the inherited getData to LoginData, so callers need no cast.
 */
package com.calbevik.common.model.login;

import com.calbevik.common.model.PublicData;

public class LoginModel extends PublicData {
    private LoginData data;

    @Override
    public LoginData getData() {
        return data;
    }
}
