/*
 * Loads HMS reward video ads for an ad id and activity, and delivers each as a HuaweiRewardVideoAd
 * bound to that activity. The inherited getAdIds() set marks ids currently loading, so a repeat
 * request fails instead of loading twice; both load callbacks clear the mark. No pending map is
 * needed because the callback refers to the RewardAd local directly.
 */
package ads.provider.huawei;

import android.app.Activity;
import android.content.Context;

import app.ad.reward.RewardAdLoader;
import app.ad.reward.RewardLoadListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;

import java.lang.ref.WeakReference;

public final class HuaweiRewardVideoLoader extends RewardAdLoader {
    public final Context context;
    public final String vendor;

    public HuaweiRewardVideoLoader(Context context2, String vender) {
        super(context2, vender);
        Intrinsics.checkParameterIsNotNull(context2, "context");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        this.context = context2;
        this.vendor = vender;
    }

    public HuaweiRewardVideoLoader(Context context2, String vender, int mask, DefaultConstructorMarker marker) {
        // When the bit with value 2 is set in mask, "BJX" is used as the vendor.
        this(context2, (mask & 2) != 0 ? "BJX" : vender);
    }

    @Override // app.ad.reward.RewardAdLoader
    public void load(String adid, RewardLoadListener rewardLoadListener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(rewardLoadListener, "listener");
        // With a null activity, the call returns without touching the listener: neither onSucceed
        // nor onFailed is invoked.
        if (activity != null) {
            if (getAdIds().contains(adid)) {
                rewardLoadListener.onFailed(adid, "WPHWRewardVideoAdLoader " + adid + " is loading ad");
                return;
            }
            // The id is marked busy before loadAd starts. A callback that runs during loadAd
            // therefore finds the mark to remove, instead of leaving it set afterwards.
            getAdIds().add(adid);
            RewardAd rewardAd = new RewardAd(activity, adid);
            rewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
                public HuaweiRewardVideoAd loadedAd;

                @Override
                public void onRewardedLoaded() {
                    HuaweiRewardVideoLoader.this.getAdIds().remove(adid);
                    // The ad is bound to this activity; HuaweiRewardVideoAd.show later rejects any
                    // other one.
                    HuaweiRewardVideoAd ad = new HuaweiRewardVideoAd(adid, HuaweiRewardVideoLoader.this.getVendor(), System.currentTimeMillis(), rewardAd, new WeakReference<>(activity));
                    loadedAd = ad;
                    rewardLoadListener.onSucceed(ad);
                }

                @Override
                public void onRewardAdFailedToLoad(int errorCode) {
                    HuaweiRewardVideoLoader.this.getAdIds().remove(adid);
                    rewardLoadListener.onFailed(adid, "WPHWRewardVideoAdLoader " + adid + " load failed, code " + errorCode);
                }
            });
        }
    }

    public String getVendor() {
        return this.vendor;
    }
}
