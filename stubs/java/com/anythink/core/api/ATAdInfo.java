/** Stand-in for the ad SDK's shown-ad info: placement, format, network "standin", ecpm from system property standin.ecpm. */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId, format;
    private final double ecpm = Double.parseDouble(System.getProperty("standin.ecpm", "0"));

    public ATAdInfo(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    public double getEcpm() {
        return ecpm;
    }

    /** Revenue of this one impression: ecpm is per thousand. */
    public double getPublisherRevenue() {
        return ecpm / 1000;
    }

    public String getFormat() {
        return format;
    }

    public String getNetworkName() {
        return "standin";
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", format=" + format + ", ecpm=" + ecpm + "}";
    }
}
