/*
 * Lazily created single instance that remembers the splash view and the decor view of its window.
 */
package com.calbevik.common.ad.zoomout;

import android.content.Context;
import android.view.View;

/**
 * 开屏缩放：记下开屏视图与其窗口
 */
public class SplashZoomOutManager {

    private static SplashZoomOutManager instance;
    private View splashView;
    private View decorView;

    public static SplashZoomOutManager getInstance(Context context) {
        if (instance == null) {
            instance = new SplashZoomOutManager();
        }
        return instance;
    }

    /**
     * Each call overwrites both references from the previous call.
     */
    public void setSplashInfo(View splashView, View decorView) {
        this.splashView = splashView;
        this.decorView = decorView;
    }
}
