// Stand-in for the Huawei Ads Kit (HMS) RewardAdLoadListener, which can't be had here: the load
// callbacks the project's reward loader overrides; each does nothing unless overridden.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
