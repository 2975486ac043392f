/*
 * Wraps a QQ RewardVideoAD and relays its events to the RewardCallback supplied at show time. The
 * class is itself a RewardCallback: each of its callback methods forwards to the stored listener.
 * Events that arrive before show, while the listener is null, are dropped. Reward verification
 * first updates the same two MMKV keys that HuaweiRewardStatusListener uses, then forwards.
 */
package ads.provider.qq;

import android.app.Activity;

import app.ad.reward.BaseRewardAd;
import app.ad.reward.RewardCallback;
import kotlin.jvm.internal.Intrinsics;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;

public final class QqRewardVideoAd extends BaseRewardAd implements RewardCallback {
    /**
     * Null until show is called; each later show replaces it.
     */
    public RewardCallback listener;
    public final RewardVideoAD rewardVideoAd;

    /**
     * adPlacement is passed to super as the ad id. Unlike HuaweiRewardVideoAd, show does not
     * compare activities.
     */
    public QqRewardVideoAd(String adPlacement, String vender, long j, RewardVideoAD rewardVideoAD, WeakReference<Activity> weakReference) {
        super(adPlacement, vender, j);
        Intrinsics.checkParameterIsNotNull(adPlacement, "adPlacement");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        Intrinsics.checkParameterIsNotNull(rewardVideoAD, "videoAd");
        Intrinsics.checkParameterIsNotNull(weakReference, "attachedActivityRef");
        this.rewardVideoAd = rewardVideoAD;
    }

    @Override // app.ad.reward.BaseRewardAd
    public void show(RewardCallback rewardCallback, Activity activity) {
        Intrinsics.checkParameterIsNotNull(rewardCallback, "listener");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The listener is stored before showAD, so events raised while the ad shows are forwarded
        // to it. showAD takes no activity, so the activity argument only goes through the null
        // check.
        this.listener = rewardCallback;
        this.rewardVideoAd.showAD();
    }

    @Override // app.ad.reward.RewardCallback
    public void onAdClicked() {
        RewardCallback rewardCallback = this.listener;
        if (rewardCallback != null) {
            rewardCallback.onAdClicked();
        }
    }

    @Override // app.ad.reward.RewardCallback
    public void onAdClose() {
        RewardCallback rewardCallback = this.listener;
        if (rewardCallback != null) {
            rewardCallback.onAdClose();
        }
    }

    @Override // app.ad.reward.RewardCallback
    public void onAdFailed(String str) {
        // The message is passed through unchanged, with no prefix added as QqNativeExpressAd does.
        Intrinsics.checkParameterIsNotNull(str, "message");
        RewardCallback rewardCallback = this.listener;
        if (rewardCallback != null) {
            rewardCallback.onAdFailed(str);
        }
    }

    @Override // app.ad.reward.RewardCallback
    public void onAdViewed() {
        RewardCallback rewardCallback = this.listener;
        if (rewardCallback != null) {
            rewardCallback.onAdViewed();
        }
    }

    @Override // app.ad.reward.RewardCallback
    public void onRewardVerify() {
        // Count today's rewarded views, up to 10, and remember the last one
        int i = MMKV.defaultMMKV().getInt("MMKV_TODAY_REWARDVIDEO_COUNT", 0);
        // With a count of 3, this stores 4 and the current time. At 10, nothing is stored, but
        // onRewardVerify is still forwarded, and nothing here resets the count.
        if (i < 10) {
            MMKV.defaultMMKV().putLong("MMKV_LAST_REWARDVIDEO_TIME", System.currentTimeMillis());
            MMKV.defaultMMKV().putInt("MMKV_TODAY_REWARDVIDEO_COUNT", i + 1);
        }
        RewardCallback rewardCallback = this.listener;
        if (rewardCallback != null) {
            rewardCallback.onRewardVerify();
        }
    }

    @Override // app.ad.reward.RewardCallback
    public void onVideoComplete() {
        // Video completion is only forwarded; only onRewardVerify touches the MMKV counters.
        RewardCallback rewardCallback = this.listener;
        if (rewardCallback != null) {
            rewardCallback.onVideoComplete();
        }
    }
}
