/*
 * Custom render for native ads that draws a centered text label in place of creative content.
 */
package com.calbevik.common.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdCustomRender;

/**
 * 开屏广告的自渲染视图
 */
public class NativeAdCustomRender implements ATNativeAdCustomRender {

    private final Context context;

    public NativeAdCustomRender(Context context) {
        this.context = context;
    }

    @Override
    public View createView() {
        // Creates a new TextView on each call, using the context given to the constructor.
        TextView view = new TextView(context);
        view.setText("开屏广告");
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
