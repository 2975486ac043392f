/*
 * Forwards HMS reward-ad playback events (close, failure to show, open and reward) to the app's
 * RewardCallback. On reward it first updates two MMKV values whose keys are also used by
 * QqRewardVideoAd, then notifies the callback. A null callback is accepted, and every forward then
 * does nothing.
 */
package ads.provider.huawei;

import app.ad.reward.RewardCallback;
import kotlin.jvm.internal.Intrinsics;

import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.tencent.mmkv.MMKV;

public final class HuaweiRewardStatusListener extends RewardAdStatusListener {
    public final RewardCallback callback;

    public HuaweiRewardStatusListener(RewardCallback rewardCallback) {
        this.callback = rewardCallback;
    }

    @Override
    public void onRewardAdClosed() {
        RewardCallback rewardCallback = this.callback;
        if (rewardCallback != null) {
            rewardCallback.onAdClose();
        }
    }

    @Override
    public void onRewardAdFailedToShow(int i) {
        RewardCallback rewardCallback = this.callback;
        if (rewardCallback != null) {
            // The integer error code is passed on as its decimal string, so 3 becomes "3".
            rewardCallback.onAdFailed(String.valueOf(i));
        }
    }

    @Override
    public void onRewardAdOpened() {
        RewardCallback rewardCallback = this.callback;
        if (rewardCallback != null) {
            // Opening the ad is reported as onAdViewed.
            rewardCallback.onAdViewed();
        }
    }

    @Override
    public void onRewarded(Reward reward) {
        Intrinsics.checkParameterIsNotNull(reward, "reward");
        // Count today's rewarded views, up to 10, and remember the last one
        int i = MMKV.defaultMMKV().getInt("MMKV_TODAY_REWARDVIDEO_COUNT", 0);
        // With a stored count of 9, this writes 10 and the current time. Once the count is 10,
        // both keys stay unchanged. The callback still gets onRewardVerify either way, and nothing
        // here resets the count.
        if (i < 10) {
            MMKV.defaultMMKV().putLong("MMKV_LAST_REWARDVIDEO_TIME", System.currentTimeMillis());
            MMKV.defaultMMKV().putInt("MMKV_TODAY_REWARDVIDEO_COUNT", i + 1);
        }
        RewardCallback rewardCallback = this.callback;
        if (rewardCallback != null) {
            rewardCallback.onRewardVerify();
        }
    }
}
