/** Stand-in for the ad SDK's reward video (not served by any reachable registry): a plain dialog whose 关闭 rewards, then closes. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd extends ATBaseAd {
    private ATRewardVideoExListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public void load() {
        request();
    }

    @Override
    protected void onFilled() {
        if (listener != null) listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onFail(AdError error) {
        if (listener != null) listener.onRewardedVideoAdFailed(error);
    }

    /**
     * scenarioId goes unused here; the SDK reports the show under that scenario.
     */
    public void show(Activity activity, String scenarioId) {
        ATRewardVideoExListener l = listener;
        ATAdInfo info = take("RewardedVideo");
        dialog(activity, "激励视频", () -> {
            l.onReward(info);
            l.onRewardedVideoAdClosed(info);
        });
        l.onRewardedVideoAdPlayStart(info);
    }
}
