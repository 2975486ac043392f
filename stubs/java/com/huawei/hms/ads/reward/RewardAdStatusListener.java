// Stand-in for the Huawei Ads Kit (HMS) RewardAdStatusListener, which can't be had here: the show
// callbacks the project's status listener overrides; each does nothing unless overridden.
package com.huawei.hms.ads.reward;

public abstract class RewardAdStatusListener {
    public void onRewardAdOpened() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewarded(Reward reward) {
    }

    public void onRewardAdClosed() {
    }
}
