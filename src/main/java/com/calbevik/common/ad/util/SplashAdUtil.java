/*
 * Process-wide splash helper with a fixed call order. initSplashAd builds the ad object for a
 * named placement and keeps the context and name, and loadAd starts the request. showAd then opens
 * SplashAdShowActivity with the placement and scene ids plus the caller's path, back flag and
 * count. Each initSplashAd call replaces the previous ad, so the latest call decides what showAd
 * opens.
 */
package com.calbevik.common.ad.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.activity.SplashAdShowActivity;

/**
 * 开屏广告：预加载后由SplashAdShowActivity展示
 */
public class SplashAdUtil {

    private static SplashAdUtil instance;
    /*由开屏ecpm与备注阈值算出的等级*/
    public int level;
    private Context context;
    private String name;
    private String placementId;
    private ATSplashAd splashAd;

    public static SplashAdUtil getInstance() {
        if (instance == null) {
            instance = new SplashAdUtil();
        }
        return instance;
    }

    public void initSplashAd(Context context, String name, ATSplashExListener listener) {
        this.context = context;
        this.name = name;
        placementId = PlacementIdUtil.getPlacementId(name, level);
        splashAd = new ATSplashAd(context, placementId, listener, 5000);
    }

    public void loadAd() {
        // Throws if called before initSplashAd, because splashAd is still null.
        splashAd.loadAd();
    }

    public void showAd(String path, boolean isBack, int times) {
        Intent intent = new Intent(context, SplashAdShowActivity.class);
        intent.putExtra("placementId", placementId);
        intent.putExtra("scenarioId", CApplication.getInstance().getSceneId(name));
        intent.putExtra("times", times);
        intent.putExtra("path", path);
        intent.putExtra("isBack", isBack);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
