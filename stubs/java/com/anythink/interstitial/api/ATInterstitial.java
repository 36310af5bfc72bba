/** Stand-in for the ad SDK's interstitial (not served by any reachable registry): shown as a plain dialog with 关闭. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATInterstitial extends ATBaseAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        request();
    }

    @Override
    protected void onFilled() {
        if (listener != null) listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onFail(AdError error) {
        if (listener != null) listener.onInterstitialAdLoadFail(error);
    }

    /**
     * scenarioId is ignored here, while the SDK records the show under that scenario.
     */
    public void show(Activity activity, String scenarioId) {
        ATInterstitialListener l = listener;
        ATAdInfo info = take("Interstitial");
        dialog(activity, "插屏广告", () -> l.onInterstitialAdClose(info));
        l.onInterstitialAdShow(info);
    }
}
