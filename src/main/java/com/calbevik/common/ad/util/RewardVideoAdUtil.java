/*
 * Wraps a rewarded video: loadAd builds and loads a fresh ad for a named entry and maps the SDK's
 * listener onto the caller's RewardVideoExListener. Each reward grades the ecpm against the
 * entry's remark thresholds into level, which PlacementIdUtil uses to choose the placement on the
 * next load. showAd uses the placement and scenario from the latest loadAd.
 */
package com.calbevik.common.ad.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;

public class RewardVideoAdUtil {

    private static RewardVideoAdUtil instance;
    /**
     * Grade from the last rewarded ad, starting at 0 and shared across entry names.
     */
    private int level;
    private ATRewardVideoAd mRewardVideoAd;
    private String placementId;
    private String scenarioId;

    public static RewardVideoAdUtil getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdUtil();
        }
        return instance;
    }

    /**
     * Every call builds and loads a new ad, replacing the one showAd will use; the caller's
     * listener and the entry name are captured by its callbacks.
     */
    public void loadAd(String name, Context context, RewardVideoExListener atRewardVideoExListener) {
        scenarioId = CApplication.getInstance().getSceneId(name);
        placementId = PlacementIdUtil.getPlacementId(name, level);
        Log.e("ecpm", placementId);
        mRewardVideoAd = new ATRewardVideoAd(context, placementId);
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardFailed(ATAdInfo entity) {
                atRewardVideoExListener.onRewardFailed(entity);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                atRewardVideoExListener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // A load failure reaches the caller as onRewardFailed with a null argument, so
                // that callback has to accept null.
                atRewardVideoExListener.onRewardFailed(null);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                // Playback failures use the same onRewardFailed callback as load failures.
                atRewardVideoExListener.onRewardFailed(entity);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                atRewardVideoExListener.onClose(entity);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {

            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.e("ecpm", "ecpm:\n" + entity.toString());
                String remark = CApplication.getInstance().getAdReamark(name);
                String[] thresholds = remark.split(",");
                // With remark 10,20 and ecpm 30 the level is 2; a single-entry remark keeps the
                // previous level, and a non-integer entry makes parseInt throw before the upload
                // and the caller's onReward.
                if (thresholds.length != 1) {
                    double ecpm = entity.getEcpm();
                    Log.e("ecpm", ecpm + "");
                    int level = 0;
                    for (int i = 0; i < thresholds.length; i++) {
                        if (ecpm > Integer.parseInt(thresholds[i])) {
                            level++;
                        }
                    }
                    RewardVideoAdUtil.this.level = level;
                    Log.e("ecpm", "level" + RewardVideoAdUtil.this.level);
                }

                // Revenue is uploaded on reward, not on show.
                UploadAdPriceUtil.uploadPrice(context, entity);
                atRewardVideoExListener.onReward(entity);
            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity) {

            }

            @Override
            public void onAgainReward(ATAdInfo entity) {

            }

            @Override
            public void onAgainRewardFailed(ATAdInfo entity) {

            }

            @Override
            public void onDeeplinkCallback(ATAdInfo entity, boolean b) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo networkConfirmInfo) {

            }
        });
        mRewardVideoAd.load();
    }

    /**
     * Needs a prior loadAd; does nothing if the ad is not ready.
     */
    public void showAd(Activity activity) {
        ATRewardVideoAd.entryAdScenario(placementId, scenarioId);
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(activity, scenarioId);
        }
    }

    public void destroyAd() {

        if (mRewardVideoAd != null) {
            mRewardVideoAd.setAdSourceStatusListener(null);
            mRewardVideoAd.setAdDownloadListener(null);
            mRewardVideoAd.setAdListener(null);
            mRewardVideoAd.setAdMultipleLoadedListener(null);
        }
    }

}
