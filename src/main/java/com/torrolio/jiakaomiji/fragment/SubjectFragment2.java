/*
 * Loads a native ad into native_ad_view when data is set up and releases it on destroy. initNative
 * is public and may be called again; each call frees the previous ad before loading a new one.
 */
package com.torrolio.jiakaomiji.fragment;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseFragment;
import com.torrolio.jiakaomiji.R;

/** Subject 2 page: tips text and a native ad slot. */
public class SubjectFragment2 extends BaseFragment {

    private NativeAdUtil nativeAdUtil;

    @Override
    protected int setLayout() {
        return R.layout.fragment_subject2;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        initNative();
    }

    @Override
    protected void initClick() {

    }

    /** Loads and shows a native ad in native_ad_view; does nothing while the page has no view. */
    public void initNative() {
        // Also skipped when CApplication reports the 原生 placement as switched off.
        if (getView() == null || !CApplication.getInstance().isShowAd("原生")) {
            return;
        }
        ATNativeAdView atNativeAdView = (ATNativeAdView) fvbi(R.id.native_ad_view);
        // The previous ad is destroyed first, so repeat calls replace an ad instead of stacking
        // them.
        if (nativeAdUtil != null) {
            nativeAdUtil.destroyAd();
        }
        nativeAdUtil = new NativeAdUtil();
        // Passes the view's current size; before layout has run, getWidth and getHeight return 0.
        nativeAdUtil.loadNativeAd(mContext, "原生", atNativeAdView.getWidth(), atNativeAdView.getHeight(), atNativeAdView, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // The ad is shown only once loading has finished, through the same util instance.
                nativeAdUtil.showNativeAd("原生", new NativeListener() {
                    @Override
                    public void onCloseAd(ATNativeAdView atNativeAdView, ATAdInfo entity) {

                    }
                });
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a page whose ad was never requested, as when the view was missing
        // or ads were off.
        if (nativeAdUtil != null) {
            nativeAdUtil.destroyAd();
        }
    }
}
