// Stand-in for the Pangle (ByteDance ad network) SDK's TTRewardVideoAd, which can't be had here: the ad a
// TTAdNative load hands to the app's listener. Showing it plays nothing: it reports shown, video
// complete, reward verified and closed, on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener current = listener;
        if (current == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(current::onAdShow);
        main.post(current::onVideoComplete);
        main.post(() -> current.onRewardVerify(true, 0, ""));
        main.post(current::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
