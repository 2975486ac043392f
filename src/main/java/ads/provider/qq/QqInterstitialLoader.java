/*
 * Loads QQ unified interstitial ads by ad id, and reports each one as a QqInterstitialAd once
 * onVideoCached fires. getAdIds() blocks a second concurrent load of the same id. pendingAds holds
 * the SDK object until a callback takes it, and both success and no-fill clear these entries.
 * onADReceive alone does not finish a request; only onVideoCached or onNoAD do.
 */
package ads.provider.qq;

import android.app.Activity;
import android.content.Context;

import app.ad.core.AdLoadListener;
import app.ad.core.AdLoader;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.LinkedHashMap;
import java.util.Map;

public final class QqInterstitialLoader extends AdLoader {
    public final Context context;
    /**
     * Keyed by ad id. An entry is added just before loadAD and removed by onVideoCached or onNoAD.
     */
    public final Map<String, UnifiedInterstitialAD> pendingAds;
    public final String vendor;

    public QqInterstitialLoader(Context context2, String vender) {
        super(context2, vender);
        Intrinsics.checkParameterIsNotNull(context2, "context");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        this.context = context2;
        this.vendor = vender;
        this.pendingAds = new LinkedHashMap();
    }

    public QqInterstitialLoader(Context context2, String vender, int mask, DefaultConstructorMarker marker) {
        // When the bit with value 2 is set in mask, "QQ" is used as the vendor.
        this(context2, (mask & 2) != 0 ? "QQ" : vender);
    }

    @Override // app.ad.core.AdLoader
    public void requestAd(String adid, AdLoadListener adLoadListener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(adLoadListener, "listener");
        // A repeat request for an id that is still loading fails at once; the mark is cleared by
        // onVideoCached or onNoAD.
        if (getAdIds().contains(adid)) {
            adLoadListener.onFailed(adid, "WPFullScreenRewardVideoAdLoader " + adid + " is loading ad");
            return;
        }
        getAdIds().add(adid);
        // The listener is passed into the constructor that produces unifiedInterstitialAD. Because
        // of that, the anonymous class cannot name that variable, and the callbacks reach the SDK
        // object through pendingAds instead.
        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adid, new UnifiedInterstitialADListener() {
            public QqInterstitialAd loadedAd;

            @Override
            public void onVideoCached() {
                QqInterstitialLoader.this.getAdIds().remove(adid);
                // Taking the entry out both retrieves the ad and frees the slot. If it is gone,
                // the load is reported as "<adid> ad == null".
                UnifiedInterstitialAD loaded = QqInterstitialLoader.this.pendingAds.remove(adid);
                if (loaded == null) {
                    adLoadListener.onFailed(adid, adid + " ad == null");
                } else {
                    QqInterstitialAd ad = new QqInterstitialAd(adid, QqInterstitialLoader.this.getVendor(), System.currentTimeMillis(), loaded);
                    loadedAd = ad;
                    adLoadListener.onSucceed(ad);
                }
            }

            @Override
            public void onADClicked() {}

            @Override
            public void onADClosed() {}

            @Override
            public void onADExposure() {}

            @Override
            public void onADLeftApplication() {}

            @Override
            public void onADOpened() {}

            // Receipt does not complete the request; the request stays open until onVideoCached or
            // onNoAD.
            @Override
            public void onADReceive() {}

            @Override
            public void onNoAD(AdError adError) {
                QqInterstitialLoader.this.getAdIds().remove(adid);
                QqInterstitialLoader.this.pendingAds.remove(adid);
                // For id p1 with code 100, the message is "p1 onNoAD 100 " followed by the SDK's
                // error message.
                adLoadListener.onFailed(adid, adid + " onNoAD " + adError.getErrorCode() + " " + adError.getErrorMsg());
            }
        });
        // The entry is stored before loadAD, so it exists when any callback fires.
        this.pendingAds.put(adid, unifiedInterstitialAD);
        unifiedInterstitialAD.loadAD();
    }

    public String getVendor() {
        return this.vendor;
    }
}
