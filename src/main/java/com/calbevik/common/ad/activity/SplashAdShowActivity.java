/*
 * Shows one or two splash ads in a row, then finishes, opening a target screen unless the intent
 * says not to. setData reads placement, scenario, launch kind and target path from the intent and
 * either shows a cached ad or starts a load; the SDK then drives the flow through this activity's
 * listener callbacks. onAdShow grades each shown ad's ecpm into SplashAdUtil's level, which
 * onAdDismiss uses to pick and load a second splash for the same listener. Every exit goes through
 * jumpToMainActivity, whose flags, with onPause and onResume, hold a jump back while the activity
 * is in the background and let it run once.
 */
package com.calbevik.common.ad.activity;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.NativeAdCustomRender;
import com.calbevik.common.ad.util.PlacementIdUtil;
import com.calbevik.common.ad.util.SplashAdUtil;
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.ad.zoomout.SplashEyeAdHolder;
import com.calbevik.common.ad.zoomout.SplashZoomOutManager;
import com.calbevik.common.base.BaseActivity;

public class SplashAdShowActivity extends BaseActivity implements ATSplashExListener {

    private String placementId;
    private String scenarioId;
    /**
     * Launch kind from the intent, defaulting to 1; 1 selects the cold-start entries (冷启动) and 2
     * the hot-start ones (热启动) for grading and for the second splash.
     */
    private int times;
    private String activityPath;
    private static final String TAG = SplashAdShowActivity.class.getSimpleName();
    /**
     * Replaced by a new instance when the second splash loads; onDestroy detaches listeners only
     * from whichever instance is held then.
     */
    ATSplashAd splashAd;
    FrameLayout container;
    /**
     * When true the activity only finishes at the end instead of opening activityPath.
     */
    private boolean isBack;
    /*是否已处理过第二次开屏*/
    private boolean isSecond;

    @Override
    protected int setLayout() {
        return R.layout.activity_splash_ad_show;
    }

    @Override
    protected void setView() {

    }

    @Override
    protected void setClick() {

    }

    @Override
    protected void setData() {
        // Counts this splash in the app-wide ad counter and reports the new total; onAdLoaded adds
        // another count on each foreground load.
        CApplication.getInstance().adTimes++;
        CApplication.getInstance().getAdTimesListener().adFinshTimes(CApplication.getInstance().adTimes);
        placementId = getIntent().getStringExtra("placementId");
        scenarioId = getIntent().getStringExtra("scenarioId");
        times = getIntent().getIntExtra("times", 1);
        activityPath = getIntent().getStringExtra("path");
        isBack = getIntent().getBooleanExtra("isBack", false);
        container = findViewById(R.id.splash_ad_container);
        // The activity itself is the listener, so load results and dismissals of this and any
        // later splash come back to the callbacks below; 5000 is the timeout argument handed to
        // the SDK.
        splashAd = new ATSplashAd(this, placementId, this, 5000);
        ATSplashAd.entryAdScenario(placementId, scenarioId);
        splashAd.setAdRevenueListener(new ATAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdRevenuePaid() >>> " + atAdInfo.toString());

            }
        });

        splashAd.setNativeAdCustomRender(new NativeAdCustomRender(this));
        splashAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo adInfo) {
                Log.i(TAG, "onAdSourceBiddingAttempt: " + adInfo.toString());

            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo adInfo) {
                Log.i(TAG, "onAdSourceBiddingFilled: " + adInfo.toString());

            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo adInfo, AdError adError) {
                Log.i(TAG, "onAdSourceBiddingFail Info: " + adInfo.toString());
                Log.i(TAG, "onAdSourceBiddingFail error: " + adError.getFullErrorInfo());
            }

            @Override
            public void onAdSourceAttempt(ATAdInfo adInfo) {
                Log.i(TAG, "onAdSourceAttempt: " + adInfo.toString());

            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo adInfo) {
                Log.i(TAG, "onAdSourceLoadFilled: " + adInfo.toString());

            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo adInfo, AdError adError) {
                Log.i(TAG, "onAdSourceLoadFail Info: " + adInfo.toString());
                Log.i(TAG, "onAdSourceLoadFail error: " + adError.getFullErrorInfo());
            }
        });

        // A cached ad is shown at once; otherwise showing waits for onAdLoaded.
        if (splashAd.isAdReady()) {
            Log.i(TAG, "SplashAd is ready to show.");
            splashAd.show(this, container, scenarioId);

        } else {
            Log.i(TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }

    }

    /**
     * No super call, so the back key is ignored while the splash is up.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
        Log.i(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {

    }

    /**
     * Set by the first jump that gets past the needJump check, so later calls from other callbacks
     * or onResume do nothing.
     */
    boolean hasHandleJump = false;
    /**
     * Set when a load finished while the activity was in the background; onResume replays
     * onAdLoaded for it.
     */
    boolean needShowSplashAd;
    boolean inForeground;
    // 控制跳转流程：第一次调用只置位，之后的调用才真正跳转
    boolean needJump;

    /**
     * Serves both the first load and the second-splash load started in onAdDismiss, with isSecond
     * telling them apart for the scenario choice below.
     */
    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.i(TAG, "onAdLoaded---------isTimeout:" + isTimeout);
        // 不在前台时先记下，等onResume之后再执行show
        if (!inForeground) {
            needShowSplashAd = true;
            return;
        }
        CApplication.getInstance().adTimes++;
        CApplication.getInstance().getAdTimesListener().adFinshTimes(CApplication.getInstance().adTimes);
        // If no ad is ready after the load callback, the flow skips straight to navigation.
        if (!splashAd.isAdReady()) {
            Log.e(TAG, "onAdLoaded: no cache");
            jumpToMainActivity();
            return;
        }
        //第一次用传入的场景id；第二次冷启动使用冷启动开屏2的场景id，否则使用热启动开屏2的场景id
        if (!isSecond) {
            splashAd.show(this, container, scenarioId);
        } else if (times == 1) {
            splashAd.show(this, container, CApplication.getInstance().getSceneId("冷启动开屏2"));
        } else {
            splashAd.show(this, container, CApplication.getInstance().getSceneId("热启动开屏2"));
        }

    }

    /**
     * Only logs and shows a toast; it does not navigate by itself.
     */
    @Override
    public void onAdLoadTimeout() {
        Log.i(TAG, "onAdLoadTimeout---------");
        Toast.makeText(getApplicationContext(), "onAdLoadTimeout", Toast.LENGTH_SHORT).show();
    }

    /**
     * A failed load, first or second splash, goes straight to navigation.
     */
    @Override
    public void onNoAdError(AdError adError) {
        Log.i(TAG, "onNoAdError---------:" + adError.getFullErrorInfo());
        jumpToMainActivity();
    }

    /**
     * Level is the count of comma-separated integer thresholds in the first-splash remark that the
     * ecpm exceeds: remark 10,20,30 with ecpm 25 gives level 2. A remark without a comma leaves
     * the stored level unchanged, and a non-integer entry makes Integer.parseInt throw before the
     * upload. The same remark is used when the second splash is shown.
     */
    @Override
    public void onAdShow(ATAdInfo adInfo) {
        Log.e(TAG, "ecpm:\n" + adInfo.toString());
        //根据ecpm与备注中的阈值计算等级
        String remark = CApplication.getInstance().getAdReamark(times == 1 ? "冷启动开屏1" : "热启动开屏1");
        String[] thresholds = remark.split(",");
        if (thresholds.length != 1) {
            double ecpm = adInfo.getEcpm();
            Log.e("ecpm", ecpm + "");
            int level = 0;
            for (int i = 0; i < thresholds.length; i++) {
                if (ecpm > Integer.parseInt(thresholds[i])) {
                    level++;
                }
            }
            SplashAdUtil.getInstance().level = level;
            Log.e("ecpm", "level" + SplashAdUtil.getInstance().level);
        }
        UploadAdPriceUtil.uploadPrice(mContext, adInfo);
    }

    @Override
    public void onAdClick(ATAdInfo adInfo) {
        Log.i(TAG, "onAdClick:\n" + adInfo.toString());
    }

    /**
     * The first dismissal loads the follow-up splash if its entry is enabled, otherwise navigates;
     * the second always navigates. On the first dismissal only times 1 and 2 trigger either
     * action.
     */
    @Override
    public void onAdDismiss(ATAdInfo adInfo, ATSplashAdExtraInfo splashAdExtraInfo) {
        Log.i(TAG, "onAdDismiss type:" + splashAdExtraInfo.getDismissType() + "\n" + adInfo.toString());
        // Kept in a static holder so the zoom-out step in jumpToMainActivity can find it; each
        // dismissal overwrites it.
        SplashEyeAdHolder.splashEyeAd = splashAdExtraInfo.getAtSplashEyeAd();
        if (isSecond) {
            jumpToMainActivity();
        } else {
            // Set before the new load so onAdLoaded uses the second-splash scenario and the next
            // dismissal navigates.
            isSecond = true;
            if (times == 1) {
                if (CApplication.getInstance().isShowAd("冷启动开屏2")) {
                    // The placement comes from PlacementIdUtil using the level set in onAdShow;
                    // unlike setData, no revenue or source-status listener is attached to this
                    // instance.
                    splashAd = new ATSplashAd(this, PlacementIdUtil.getPlacementId("冷启动开屏2", SplashAdUtil.getInstance().level), this, 5000);
                    ATSplashAd.entryAdScenario(PlacementIdUtil.getPlacementId("冷启动开屏2", SplashAdUtil.getInstance().level), CApplication.getInstance().getSceneId("冷启动开屏2"));
                    splashAd.setNativeAdCustomRender(new NativeAdCustomRender(mContext));
                    splashAd.loadAd();
                } else {
                    jumpToMainActivity();
                }
            }
            if (times == 2) {
                if (CApplication.getInstance().isShowAd("热启动开屏2")) {
                    splashAd = new ATSplashAd(this, PlacementIdUtil.getPlacementId("热启动开屏2", SplashAdUtil.getInstance().level), this, 5000);
                    ATSplashAd.entryAdScenario(PlacementIdUtil.getPlacementId("热启动开屏2", SplashAdUtil.getInstance().level), CApplication.getInstance().getSceneId("热启动开屏2"));
                    splashAd.setNativeAdCustomRender(new NativeAdCustomRender(mContext));
                    splashAd.loadAd();
                } else {
                    jumpToMainActivity();
                }
            }
        }

    }

    /**
     * 跳转到主页
     */
    public void jumpToMainActivity() {
        // A call while needJump is false, before the first onResume or after onPause, only arms
        // the flag and returns; the next onResume sees it set and calls again, so a jump asked for
        // in the background runs once the activity is back in front.
        if (!needJump) {
            needJump = true;
            return;
        }

        if (!hasHandleJump) {
            hasHandleJump = true;
            // With a splash-eye ad held, the container's first child and the window's decor view
            // go to the zoom-out manager and the transition animation is turned off; an error
            // there is logged and navigation still continues.
            if (SplashEyeAdHolder.splashEyeAd != null) {
                try {
                    SplashZoomOutManager.getInstance(getApplicationContext())
                            .setSplashInfo(container.getChildAt(0), getWindow().getDecorView());
                } catch (Throwable e) {
                    Log.e(TAG, "jumpToMainActivity: ------------------------------------------ error");
                    e.printStackTrace();
                }
                overridePendingTransition(0, 0);
            }
            if (!isBack) {
                toCalss(activityPath);
            }
            finish();
        }
    }

    /**
     * Order matters: a pending jump runs first, then needJump is armed so later callbacks jump
     * directly, and only then is a deferred show replayed.
     */
    @Override
    public void onResume() {
        super.onResume();
        inForeground = true;
        if (needJump) {
            jumpToMainActivity();
        }
        // 补上onAdLoaded时因不在前台而延后的show
        needJump = true;
        if (needShowSplashAd) {
            // Cleared before the replay so the deferred show runs once.
            needShowSplashAd = false;
            onAdLoaded(false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing needJump makes any jump requested while paused wait for onResume.
        inForeground = false;
        needJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the ad views and detaches the listeners set on the current ad.
        if (container != null) {
            container.removeAllViews();
        }
        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }

    private ATShowConfig getATShowConfig() {
        ATShowConfig.Builder builder = new ATShowConfig.Builder();
        builder.scenarioId(scenarioId);
        return builder.build();
    }

    @Override
    protected String getPlacementName() {
        return "";
    }

}
