/*
 * Per-instance wrapper for one native placement. loadNativeAd checks that the placement is on,
 * remembers the context and the target container, and starts a request whose result goes to the
 * caller's network listener. showNativeAd then renders the fetched ad into that container.
 * Impressions upload revenue, a close click notifies the caller and empties the container, and
 * destroyAd detaches the event listener.
 */
package com.calbevik.common.ad.util;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.NativeListener;

/**
 * 原生广告：加载后展示在给定的ATNativeAdView中
 */
public class NativeAdUtil {

    private Context context;
    private ATNativeAdView adView;
    private ATNative atNative;
    private NativeAd nativeAd;
    private int level;

    /**
     * width/height是请求的尺寸，替身SDK不使用
     */
    public void loadNativeAd(Context context, String name, int width, int height, ATNativeAdView view, ATNativeNetworkListener listener) {
        // A placement that is off returns before any request is made, so the caller's listener is
        // never called.
        if (!CApplication.getInstance().isShowAd(name)) {
            return;
        }
        this.context = context;
        adView = view;
        atNative = new ATNative(context, PlacementIdUtil.getPlacementId(name, level), listener);
        atNative.makeAdRequest();
    }

    public void showNativeAd(String name, NativeListener listener) {
        // Nothing is rendered if loadNativeAd never made a request or if no ad is ready yet.
        nativeAd = atNative == null ? null : atNative.getNativeAd();
        if (nativeAd == null) {
            return;
        }
        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
                UploadAdPriceUtil.uploadPrice(context, adInfo);
            }

            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
                listener.onCloseAd(view, adInfo);
                // The caller is notified before the ad's views are cleared from the container.
                view.removeAllViews();
            }
        });
        nativeAd.renderAdContainer(adView);
    }

    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.setNativeEventListener(null);
        }
    }
}
