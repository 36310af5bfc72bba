/** Stand-in for the ad SDK's native ad loader (not served by any reachable registry). */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATNative extends ATBaseAd {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(context, placementId);
        this.listener = listener;
    }

    public void makeAdRequest() {
        request();
    }

    @Override
    protected void onFilled() {
        listener.onNativeAdLoaded();
    }

    @Override
    protected void onFail(AdError error) {
        listener.onNativeAdLoadFail(error);
    }

    /** The loaded ad (used up), or null when none is ready. */
    public NativeAd getNativeAd() {
        return isAdReady() ? new NativeAd(context, take("Native")) : null;
    }
}
