/** Stand-in for the ad SDK's splash zoom-out ("eye") ad; the stand-in never offers one. */
package com.anythink.splashad.api;

public class ATSplashEyeAd {
}
