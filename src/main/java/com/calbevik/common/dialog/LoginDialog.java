/*
 * Login dialog with two paths that end in the same request. The visitor button waits for the
 * device OAID from Umeng and posts it as deviceId, and the WeChat button posts a sign-in code as
 * code. A reply that converts to LoginData is saved into SPUtils field by field, then the dialog
 * closes and LoginSuccess fires. A network error, or a reply that does not convert, calls
 * LoginFail and leaves the dialog open.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.google.gson.JsonObject;
import com.calbevik.common.R;
import com.calbevik.common.model.login.LoginData;
import com.calbevik.common.model.login.LoginModel;
import com.calbevik.common.myinterface.LoginListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import okhttp3.Call;
import standin.WeChatSignIn;

/**
 * Visitor login by device id, or WeChat login by a sign-in code; the latter binds the current
 * visitor because the stored token goes with the request.
 */
public class LoginDialog extends Dialog {

    private final LoginListener loginListener;

    public LoginDialog(Context context, LoginListener loginListener) {
        super(context);
        this.loginListener = loginListener;
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login);
        findViewById(R.id.btn_visitor_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OAID arrives asynchronously, so the request starts only from inside this
                // callback.
                UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        login("https://api.drivingapp.example/yg-api/wechatApp/visitorLogin", "deviceId", oaid);
                    }
                });
            }
        });
        findViewById(R.id.btn_wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login("https://api.drivingapp.example/yg-api/wechatApp/login", "code", WeChatSignIn.requestCode(getContext()));
            }
        });
    }

    private void login(String url, String key, String value) {
        JsonObject body = new JsonObject();
        // The body is a one-key JSON object, such as {"deviceId": oaid} or {"code": code}.
        body.addProperty(key, value);
        HttpBuiler.postStringBuilder(url).content(body.toString()).build()
                .execute(new GenericsCallback<LoginModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loginListener.LoginFail();
                    }

                    @Override
                    public void onResponse(LoginModel response, int id) {
                        LoginData data = new ConvertUtil<LoginData>(getContext()).convert(response);
                        // ConvertUtil yields null for a reply it does not accept, and that counts
                        // as a failed login.
                        if (data == null) {
                            loginListener.LoginFail();
                            return;
                        }
                        // Null fields are stored as "" and a null teamId as 0L, so each key always
                        // receives a non-null value.
                        SPUtils.setParam("token", orEmpty(data.getToken()));
                        SPUtils.setParam("nickname", orEmpty(data.getNickname()));
                        SPUtils.setParam("headimgurl", orEmpty(data.getHeadimgurl()));
                        SPUtils.setParam("userNumber", orEmpty(data.getUserNumber()));
                        SPUtils.setParam("loginChannel", orEmpty(data.getLoginChannel()));
                        SPUtils.setParam("teamId", data.getTeamId() == null ? 0L : data.getTeamId());
                        // The dialog closes before LoginSuccess fires, so the listener runs with
                        // it already gone.
                        dismiss();
                        loginListener.LoginSuccess();
                    }
                });
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
