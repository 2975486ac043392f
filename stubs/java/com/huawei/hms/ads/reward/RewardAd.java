// Stand-in for the Huawei Ads Kit (HMS) RewardAd, which can't be had here: no network; loadAd
// reports loaded, show() reports opened, rewarded and closed, all on the main looper.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    public RewardAd(Context context, String adId) {
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onRewardedLoaded);
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onRewardAdOpened);
        main.post(() -> listener.onRewarded(new Reward()));
        main.post(listener::onRewardAdClosed);
    }
}
