/** Stand-in for the ad SDK's splash dismiss info: how it was dismissed, no splash-eye ad. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    public static final int DISMISS_COUNTDOWN = 1, DISMISS_SKIP = 2;
    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }

    public ATSplashEyeAd getAtSplashEyeAd() {
        return null;
    }
}
