/** Stand-in for the ad SDK's native ad events: shown, and its close button tapped. */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {
    void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo);

    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo);
}
