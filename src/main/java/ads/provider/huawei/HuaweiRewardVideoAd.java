/*
 * Holds a loaded HMS RewardAd together with a weak reference to the activity it was loaded for,
 * and refuses to show from any other activity. Playback events go through a new
 * HuaweiRewardStatusListener that wraps the caller's callback on each show.
 */
package ads.provider.huawei;

import android.app.Activity;

import app.ad.reward.BaseRewardAd;
import app.ad.reward.RewardCallback;
import kotlin.jvm.internal.Intrinsics;

import com.huawei.hms.ads.reward.RewardAd;

import java.lang.ref.WeakReference;

public final class HuaweiRewardVideoAd extends BaseRewardAd {
    /**
     * A weak reference, so holding the ad does not keep the loading activity alive. Once that
     * activity is collected, get() returns null and every show fails the check below.
     */
    public final WeakReference<Activity> activityRef;
    public final RewardAd rewardAd;

    public HuaweiRewardVideoAd(String adid, String vender, long j, RewardAd rewardAd2, WeakReference<Activity> weakReference) {
        super(adid, vender, j);
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        Intrinsics.checkParameterIsNotNull(rewardAd2, "rewardAd");
        Intrinsics.checkParameterIsNotNull(weakReference, "attachedActivityRef");
        this.rewardAd = rewardAd2;
        this.activityRef = weakReference;
    }

    @Override // app.ad.reward.BaseRewardAd
    public void show(RewardCallback rewardCallback, Activity activity) {
        Intrinsics.checkParameterIsNotNull(rewardCallback, "listener");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // This is an identity comparison: a different Activity instance, even of the same class,
        // is reported through onAdFailed and nothing is shown.
        if (activity != this.activityRef.get()) {
            rewardCallback.onAdFailed("WPBJXRewardVideoAd " + getAdId() + " activity !== attachedActivity");
            return;
        }
        this.rewardAd.show(activity, new HuaweiRewardStatusListener(rewardCallback));
    }
}
