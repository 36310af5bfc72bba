/*
 * One static slot for an ATSplashEyeAd, shared by every reader; it stays null until assigned.
 */
package com.calbevik.common.ad.zoomout;

import com.anythink.splashad.api.ATSplashEyeAd;

public class SplashEyeAdHolder {
    public static ATSplashEyeAd splashEyeAd;
}
