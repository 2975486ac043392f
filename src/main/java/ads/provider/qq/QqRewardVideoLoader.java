/*
 * Turns each load request into a QQ RewardVideoAD whose anonymous listener both finishes the load
 * and later forwards play events. load() reserves the ad id in getAdIds(), stores the SDK object
 * in pendingAds and then calls loadAD(). Either onVideoCached or onError releases both entries, so
 * one id has at most one load in flight. On success the listener keeps the wrapper it built in
 * loadedAd, and the show, reward, click, complete and close callbacks go to that wrapper, or are
 * dropped while none exists.
 */
package ads.provider.qq;

import android.app.Activity;
import android.content.Context;

import app.ad.reward.RewardAdLoader;
import app.ad.reward.RewardLoadListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads QQ reward videos. An ad id stays in getAdIds() while its load is in flight. The SDK object
 * waits in pendingAds until its video is cached, and the SDK's play events then go to the loaded
 * QqRewardVideoAd.
 */
public final class QqRewardVideoLoader extends RewardAdLoader {
    public final Context context;
    /**
     * Keyed by ad id; an entry lives from load() until onVideoCached or onError removes it.
     */
    public final Map<String, RewardVideoAD> pendingAds;
    public final String vendor;

    public QqRewardVideoLoader(Context context2, String vender) {
        super(context2, vender);
        Intrinsics.checkParameterIsNotNull(context2, "context");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        this.context = context2;
        this.vendor = vender;
        this.pendingAds = new LinkedHashMap();
    }

    /**
     * Kotlin default-argument constructor: bit 2 of mask set means the caller left vender out, so
     * "QQ" is used; mask 2 gives vendor "QQ", mask 0 keeps the passed value.
     */
    public QqRewardVideoLoader(Context context2, String vender, int mask, DefaultConstructorMarker marker) {
        this(context2, (mask & 2) != 0 ? "QQ" : vender);
    }

    @Override // app.ad.reward.RewardAdLoader
    public void load(String adid, RewardLoadListener rewardLoadListener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(rewardLoadListener, "listener");
        // A null activity returns at once, with no callback to the listener.
        if (activity == null) {
            return;
        }
        // A second load of the same id while one is in flight fails immediately instead of
        // replacing the pending SDK object.
        if (getAdIds().contains(adid)) {
            rewardLoadListener.onFailed(adid, "WPQQRewardVideoAdLoader " + adid + " is loading ad");
            return;
        }
        getAdIds().add(adid);
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, adid, new RewardVideoADListener() {
            // Null until onVideoCached builds the wrapper; the play callbacks below read it to
            // forward their events.
            public QqRewardVideoAd loadedAd;

            @Override
            public void onADLoad() {}

            // The ad is reported loaded only once its video is cached.
            @Override
            public void onVideoCached() {
                // The id is released before onSucceed, so the same ad can be requested again even
                // from within that callback.
                QqRewardVideoLoader.this.getAdIds().remove(adid);
                RewardVideoAD loaded = QqRewardVideoLoader.this.pendingAds.remove(adid);
                // With no pending entry the load fails rather than building a wrapper.
                if (loaded == null) {
                    rewardLoadListener.onFailed(adid, adid + " ad == null");
                } else {
                    // The activity is held weakly, so the loaded ad does not keep it from being
                    // collected.
                    QqRewardVideoAd ad = new QqRewardVideoAd(adid, QqRewardVideoLoader.this.getVendor(), System.currentTimeMillis(), loaded, new WeakReference<>(activity));
                    loadedAd = ad;
                    rewardLoadListener.onSucceed(ad);
                }
            }

            @Override
            public void onADShow() {
                QqRewardVideoAd ad = this.loadedAd;
                if (ad != null) {
                    ad.onAdViewed();
                }
            }

            @Override
            public void onADExpose() {}

            @Override
            public void onReward(Map<String, Object> map) {
                QqRewardVideoAd ad = this.loadedAd;
                if (ad != null) {
                    ad.onRewardVerify();
                }
            }

            @Override
            public void onADClick() {
                QqRewardVideoAd ad = this.loadedAd;
                if (ad != null) {
                    ad.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                QqRewardVideoAd ad = this.loadedAd;
                if (ad != null) {
                    ad.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                QqRewardVideoAd ad = this.loadedAd;
                if (ad != null) {
                    ad.onAdClose();
                }
            }

            @Override
            public void onError(AdError adError) {
                QqRewardVideoAd ad = this.loadedAd;
                // A null adError still yields a message, as errorCode:null, errorMsg:null.
                String message = "WPQQRewardVideoAdLoader onError, errorCode:"
                        + (adError != null ? Integer.valueOf(adError.getErrorCode()) : null)
                        + ", errorMsg:"
                        + (adError != null ? adError.getErrorMsg() : null);
                // Before the load finishes the error fails the load; afterwards it fails the show.
                if (ad != null) {
                    ad.onAdFailed(message);
                    return;
                }
                // Both entries are released, so the same id can be loaded again.
                QqRewardVideoLoader.this.getAdIds().remove(adid);
                QqRewardVideoLoader.this.pendingAds.remove(adid);
                rewardLoadListener.onFailed(adid, message);
            }
        });
        // This must come before loadAD(), so that onVideoCached finds the entry.
        this.pendingAds.put(adid, rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    public String getVendor() {
        return this.vendor;
    }
}
