/**
 * Stand-in for the ad SDK's splash ad (not served by any reachable registry): shows the custom
 * render's view with a 跳过 view in the container and dismisses after 3 s or a tap on 跳过.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdCustomRender;

public class ATSplashAd extends ATBaseAd {
    private ATSplashExListener listener;
    private ATAdRevenueListener revenueListener;
    private ATNativeAdCustomRender render;

    /**
     * timeoutMs is ignored here; the SDK stops waiting for a load after that many milliseconds.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int timeoutMs) {
        super(context, placementId);
        this.listener = listener;
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setNativeAdCustomRender(ATNativeAdCustomRender render) {
        this.render = render;
    }

    public void loadAd() {
        request();
    }

    @Override
    protected void onFilled() {
        // Always false here, as no load times out; the SDK passes true when the ad arrived only
        // after the timeout.
        if (listener != null) listener.onAdLoaded(false);
    }

    @Override
    protected void onFail(AdError error) {
        if (listener != null) listener.onNoAdError(error);
    }

    public void show(Activity activity, ViewGroup container) {
        show(activity, container, null);
    }

    public void show(Activity activity, ViewGroup container, String scenarioId) {
        ATAdInfo info = take("Splash");
        FrameLayout ad = new FrameLayout(activity);
        ad.addView(render != null ? render.createView() : new View(activity));
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.removeAllViews();
        container.addView(ad);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(info);
        if (listener != null) listener.onAdShow(info);
        skip.setOnClickListener(v -> dismiss(ad, info, ATSplashAdExtraInfo.DISMISS_SKIP));
        new Handler(Looper.getMainLooper()).postDelayed(() -> dismiss(ad, info, ATSplashAdExtraInfo.DISMISS_COUNTDOWN), 3000);
    }

    /** Once only: the ad view leaves its container (a destroyed screen already removed it). */
    private void dismiss(View ad, ATAdInfo info, int type) {
        if (ad.getParent() == null) return;
        ((ViewGroup) ad.getParent()).removeView(ad);
        if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo(type));
    }
}
