/*
 * Callbacks for an interstitial ad: loaded, failed with the SDK error, and closed.
 */
package com.calbevik.common.ad.myinterface;

import com.anythink.core.api.AdError;

public interface IntersititialAdListener {
    void adLoaded();

    void adLoadFail(AdError adError);

    void adClose();
}
