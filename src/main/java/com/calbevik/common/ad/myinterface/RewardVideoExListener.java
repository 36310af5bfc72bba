/*
 * Reward video callbacks; VipActivity shows the ad on load and grants free time in onReward.
 */
package com.calbevik.common.ad.myinterface;

import com.anythink.core.api.ATAdInfo;

public interface RewardVideoExListener {
    void onRewardFailed(ATAdInfo adInfo);

    void onRewardedVideoAdLoaded();

    void onClose(ATAdInfo adInfo);

    void onReward(ATAdInfo adInfo);
}
