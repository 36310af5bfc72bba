/*
 * Loads and shows one interstitial at a time through a lazily created shared instance. loadAd
 * either starts a new load or, when a loaded ad is still unshown, shows it; the SDK listener
 * updates the isLoading and isUse flags and forwards results to the caller's listener. On close
 * the ecpm is graded against the entry's remark thresholds into level, which picks the placement
 * for the next load through PlacementIdUtil. showAd uses the context, placement and scenario
 * stored by the last loadAd.
 */
package com.calbevik.common.ad.util;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;

public class InterstitialAdUtil {

    private String[] placementIds;
    private String placementId;
    private String scenarioId;
    private Activity context;
    private ATInterstitial mInterstitialAd;
    private IntersititialAdListener intersititialAdListener;
    private static InterstitialAdUtil instance;
    /**
     * Ecpm grade from the last closed ad, starting at 0 and shared by every placement name this
     * instance serves.
     */
    private int level;
    /**
     * True from the start of a load until it succeeds or fails, or the ad closes.
     */
    private boolean isLoading = false;
    /**
     * False only while a loaded ad waits to be shown; starts true so the first call loads.
     */
    private boolean isUse = true;


    public static InterstitialAdUtil getInstance() {
        if (instance == null) {
            instance = new InterstitialAdUtil();
        }
        return instance;
    }
    private int position=0;

    public void loadAd(final Activity context, final String placementName, IntersititialAdListener intersititialAdListener) {
        // Stored before the enabled check, so a disabled entry returns with no callback at all.
        this.intersititialAdListener = intersititialAdListener;
        if (!CApplication.getInstance().isShowAd(placementName)) {
            return;
        }
        scenarioId = CApplication.getInstance().getSceneId(placementName);
        this.context = context;
        placementId=PlacementIdUtil.getPlacementId(placementName,level);
        Log.e("ecpm", placementId);
        // && binds tighter than ||, so this branch runs while a load is in progress, or when a
        // loaded ad is unused and ready; with isUse starting true, isAdReady is not reached before
        // the first ad exists.
        if (isLoading || !isUse && mInterstitialAd.isAdReady()) {
            Log.e("interstitial111", "正在加载，返回");
            // A running load makes this a no-op; a ready unused ad is marked used and shown, so
            // calling loadAd again displays a preloaded ad.
            if (mInterstitialAd != null && mInterstitialAd.isAdReady() && !isUse) {
                isUse = true;
                Log.e("interstitial111", "调用展示");
                showAd();
            }
        } else {
            Log.e("interstitial111", "开始加载");
            isLoading = true;
            // The listener below closes over placementName, so grading on close uses this load's
            // entry name.
            mInterstitialAd = new ATInterstitial(context, placementId);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                /**
                 * Callback of loading successful.
                 */
                @Override
                public void onInterstitialAdLoaded() {
                    Log.e("interstitial111", "onInterstitialAdLoaded");
                    // Marks the ad as waiting to be shown; it is not shown here.
                    isUse = false;
                    isLoading = false;
                    InterstitialAdUtil.this.intersititialAdListener.adLoaded();
                }

                /**
                 * Callback of loading failure.
                 */
                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    Log.e("interstitial111", "onInterstitialAdLoadFail");
                    isLoading = false;
                    InterstitialAdUtil.this.intersititialAdListener.adLoadFail(adError);
                }

                /**
                 * Callback of showing successful.
                 */
                @Override
                public void onInterstitialAdShow(ATAdInfo adInfo) {
                    Log.e("interstitial111", "onInterstitialAdShow");
                    UploadAdPriceUtil.uploadPrice(context, adInfo);
                }

                /**
                 * Callback of clicking on Ad.
                 */
                @Override
                public void onInterstitialAdClicked(ATAdInfo adInfo) {
                }

                /**
                 * Callback of closing the ad.
                 */
                @Override
                public void onInterstitialAdClose(ATAdInfo adInfo) {
                    Log.e("interstitial111", "onInterstitialAdClose");
                    isUse = true;
                    isLoading = false;

                    //根据ecpm与备注中的阈值计算等级
                    String remark = CApplication.getInstance().getAdReamark(placementName);
                    String[] thresholds = remark.split(",");
                    // With remark 5,15 and ecpm 10 the level is 1; a remark without a comma keeps
                    // the previous level, and each entry must parse as an integer or parseInt
                    // throws.
                    if (thresholds.length != 1) {
                        double ecpm = adInfo.getEcpm();
                        Log.e("ecpm", ecpm + "");
                        int level = 0;
                        for (int i = 0; i < thresholds.length; i++) {
                            if (ecpm > Integer.parseInt(thresholds[i])) {
                                level++;
                            }
                        }
                        InterstitialAdUtil.this.level = level;
                        Log.e("ecpm", "level" + InterstitialAdUtil.this.level);
                    }
                    InterstitialAdUtil.this.intersititialAdListener.adClose();
                    destroyAd();
                    CApplication.getInstance().adTimes++;
                    CApplication.getInstance().getAdTimesListener().adFinshTimes(CApplication.getInstance().adTimes);
                }

                /**
                 * Callback of video playback starting.
                 */
                @Override
                public void onInterstitialAdVideoStart(ATAdInfo adInfo) {

                }

                /**
                 * Callback of video playback ending.
                 */
                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {

                }

                /**
                 * Callback of playing video failure.
                 */
                @Override
                public void onInterstitialAdVideoError(AdError adError) {

                }
            });
            mInterstitialAd.load();

        }
    }

    /**
     * Needs a prior loadAd that created an ad; shows in the stored activity and does nothing when
     * the ad is not ready.
     */
    public void showAd() {
        Log.e("interstitial111", "show");
        ATInterstitial.entryAdScenario(placementId, scenarioId);
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(context, scenarioId);
        }
    }

    public void destroyAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdSourceStatusListener(null);
            mInterstitialAd.setAdDownloadListener(null);
            mInterstitialAd.setAdListener(null);
            mInterstitialAd.setAdMultipleLoadedListener(null);
        }


    }
}
