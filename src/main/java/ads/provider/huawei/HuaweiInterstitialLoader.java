/*
 * Loads HMS interstitial ads by ad id and hands each finished one to an AdLoadListener as a
 * HuaweiInterstitialAd. requestAd marks the id in the inherited getAdIds() set, stores the SDK
 * object in pendingAds, attaches a listener and starts the load. The success and failure callbacks
 * each clear both entries before reporting. As a result, an id has at most one load in flight
 * until the SDK calls back, after which it can be requested again.
 */
package ads.provider.huawei;

import android.app.Activity;
import android.content.Context;

import app.ad.core.AdLoadListener;
import app.ad.core.AdLoader;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HuaweiInterstitialLoader extends AdLoader {
    public final Context context;
    /**
     * Holds the InterstitialAd for each id between requestAd and the SDK's load or fail callback.
     * onAdLoaded takes the ad out of this map, so if the entry is missing, the load is reported as
     * failed.
     */
    public final Map<String, InterstitialAd> pendingAds;
    public final String vendor;

    public HuaweiInterstitialLoader(Context context2, String vender) {
        super(context2, vender);
        Intrinsics.checkParameterIsNotNull(context2, "context");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        this.context = context2;
        this.vendor = vender;
        this.pendingAds = new LinkedHashMap();
    }

    /**
     * When the bit with value 2 is set in mask, the vendor argument is replaced by "BJX".
     */
    public HuaweiInterstitialLoader(Context context2, String vender, int mask, DefaultConstructorMarker marker) {
        this(context2, (mask & 2) != 0 ? "BJX" : vender);
    }

    @Override // app.ad.core.AdLoader
    public void requestAd(String adid, AdLoadListener adLoadListener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(adLoadListener, "listener");
        // A second request for an id that is still loading fails at once instead of starting a
        // duplicate load. The id stays busy until onAdLoaded or onAdFailed removes it.
        if (getAdIds().contains(adid)) {
            adLoadListener.onFailed(adid, "WPFullScreenRewardVideoAdLoader " + adid + " is loading ad");
            return;
        }
        getAdIds().add(adid);
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId(adid);
        interstitialAd.setAdListener(new AdListener() {
            public HuaweiInterstitialAd loadedAd;

            @Override
            public void onAdLoaded() {
                HuaweiInterstitialLoader.this.getAdIds().remove(adid);
                // Removing the entry both fetches the loaded SDK object and frees the slot for the
                // next request. A null result is reported as "<adid> ad == null".
                InterstitialAd loaded = HuaweiInterstitialLoader.this.pendingAds.remove(adid);
                if (loaded == null) {
                    adLoadListener.onFailed(adid, adid + " ad == null");
                } else {
                    HuaweiInterstitialAd ad = new HuaweiInterstitialAd(adid, HuaweiInterstitialLoader.this.getVendor(), System.currentTimeMillis(), loaded);
                    loadedAd = ad;
                    adLoadListener.onSucceed(ad);
                }
            }

            @Override
            public void onAdClicked() {}

            @Override
            public void onAdClosed() {}

            @Override
            public void onAdFailed(int errorCode) {
                HuaweiInterstitialLoader.this.getAdIds().remove(adid);
                // Clearing both the busy mark and the pending entry lets the same id be requested
                // again after a failure.
                HuaweiInterstitialLoader.this.pendingAds.remove(adid);
                adLoadListener.onFailed(adid, adid + " errorCode " + errorCode);
            }
        });
        // The entry is stored after the listener is attached but before loadAd, so it already
        // exists when any callback runs.
        this.pendingAds.put(adid, interstitialAd);
        interstitialAd.loadAd(new AdParam.Builder().build());
    }

    public String getVendor() {
        return this.vendor;
    }
}
