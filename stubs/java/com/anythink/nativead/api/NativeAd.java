/** Stand-in for the ad SDK's loaded native ad: renders a placeholder with a 关闭 button into an ATNativeAdView. */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final Context context;
    private final ATAdInfo info;
    private ATNativeEventListener listener;

    NativeAd(Context context, ATAdInfo info) {
        this.context = context;
        this.info = info;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public void renderAdContainer(ATNativeAdView view) {
        LinearLayout ad = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setText("原生广告");
        ad.addView(text);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            if (listener != null) listener.onAdCloseButtonClick(view, info);
        });
        ad.addView(close);
        view.removeAllViews();
        view.addView(ad);
        // Reports the impression at once on render; the SDK waits until the ad view appears on
        // screen.
        if (listener != null) listener.onAdImpressed(view, info);
    }
}
