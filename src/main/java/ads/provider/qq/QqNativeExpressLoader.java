/*
 * Requests one QQ native express ad per call for an ad id and activity, and delivers it as a
 * QqNativeExpressAd. getAdIds() marks ids being loaded so duplicates fail fast, and both
 * onADLoaded and onNoAD clear the mark. The SDK listener keeps the wrapper it built in loadedAd
 * and routes later click, render-success and render-failure events to it. The wrapper then
 * forwards those events to the view listener given at show time. No-fill and render failures are
 * also sent to EventTracker as "QQErrorLog" events.
 */
package ads.provider.qq;

import android.app.Activity;
import android.content.Context;

import app.ad.express.AdPool;
import app.ad.express.AdLoadListener;
import app.ads.EventTracker;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;


import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.List;

public final class QqNativeExpressLoader extends AdPool {
    public final Context context;
    public final String vendor;

    public QqNativeExpressLoader(Context context2, String vender) {
        super(context2, vender);
        Intrinsics.checkParameterIsNotNull(context2, "context");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        this.context = context2;
        this.vendor = vender;
    }

    public QqNativeExpressLoader(Context context2, String vender, int mask, DefaultConstructorMarker marker) {
        // When the bit with value 2 is set in mask, "QQ" is used as the vendor.
        this(context2, (mask & 2) != 0 ? "QQ" : vender);
    }

    @Override // app.ad.express.AdPool
    public void loadAd(String adid, AdLoadListener adLoadListener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(adLoadListener, "listener");
        // With a null activity nothing is loaded and the listener is told the load failed.
        if (activity != null) {
            // A repeat request for an id that is still loading fails at once rather than starting
            // another SDK load.
            if (getAdIds().contains(adid)) {
                adLoadListener.onFailed(adid, "WPQQExpressAdLoader " + adid + " is loading ad");
                return;
            }
            getAdIds().add(adid);
            NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), "YOUR_QQ_AD_APP_ID", adid, new NativeExpressAD.NativeExpressADListener() {
                // Null until onADLoaded builds the wrapper, so click and render events that arrive
                // earlier are dropped.
                public QqNativeExpressAd loadedAd;

                @Override
                public void onADClicked(NativeExpressADView view) {
                    QqNativeExpressAd ad = this.loadedAd;
                    if (ad != null) {
                        ad.onAdClicked();
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    QqNativeExpressLoader.this.getAdIds().remove(adid);
                    // A null or empty list clears the busy mark but notifies no one, so the caller
                    // gets neither onSucceed nor onFailed.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    // With one view, first() returns it without sorting. With eCPMs 20 and 80, the
                    // comparator puts 80 first and that view is wrapped; the other views are not
                    // kept.
                    if (list.size() > 1) {
                        CollectionsKt.sortWith(list, new EcpmComparator<>());
                    }
                    QqNativeExpressAd ad = new QqNativeExpressAd(adid, QqNativeExpressLoader.this.getVendor(), System.currentTimeMillis(), CollectionsKt.first(list), new WeakReference<>(activity));
                    loadedAd = ad;
                    adLoadListener.onSucceed(ad);
                }

                @Override
                public void onNoAD(AdError adError) {
                    // The tracked value is the id, an underscore and the error code, for example
                    // "p1_100"; a null adError gives "p1_null".
                    EventTracker.INSTANCE.trackEvent(QqNativeExpressLoader.this.getContext(), "QQErrorLog",
                            adid + '_' + (adError != null ? Integer.valueOf(adError.getErrorCode()) : null));
                    QqNativeExpressLoader.this.getAdIds().remove(adid);
                    // A null adError yields "errorCode:null, errorMsg:null" instead of throwing.
                    adLoadListener.onFailed(adid,
                            "WPQQExpressAdLoader onNoAD, errorCode:"
                            + (adError != null ? Integer.valueOf(adError.getErrorCode()) : null)
                            + ", errorMsg:"
                            + (adError != null ? adError.getErrorMsg() : null));
                }

                @Override
                public void onRenderFail(NativeExpressADView view) {
                    // The failure is tracked as "<adid>_renderfail" whether or not a wrapper
                    // exists. It reaches the caller only after onADLoaded built the wrapper and
                    // showInContainer set its listener.
                    EventTracker.INSTANCE.trackEvent(QqNativeExpressLoader.this.getContext(), "QQErrorLog", adid + "_renderfail");
                    QqNativeExpressAd ad = this.loadedAd;
                    if (ad != null) {
                        ad.onAdFailed(adid + " onRenderFail");
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView view) {
                    // A successful render is reported to the wrapper as onAdViewed.
                    QqNativeExpressAd ad = this.loadedAd;
                    if (ad != null) {
                        ad.onAdViewed();
                    }
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView view) {}

                @Override
                public void onADClosed(NativeExpressADView view) {}

                @Override
                public void onADExposure(NativeExpressADView view) {}

                @Override
                public void onADLeftApplication(NativeExpressADView view) {}

                @Override
                public void onADOpenOverlay(NativeExpressADView view) {}
            });
            // Video settings: muted autoplay in the feed, sound on the detail page, and an
            // accepted video duration range of 0 to 60.
            nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).setDetailPageMuted(false).build());
            nativeExpressAD.setMinVideoDuration(0);
            nativeExpressAD.setMaxVideoDuration(60);
            nativeExpressAD.setVideoPlayPolicy(1);
            // Asks for one ad, though onADLoaded still handles a list of several.
            nativeExpressAD.loadAD(1);
        } else {
            adLoadListener.onFailed(adid, "WPQQExpressAdLoader " + adid + " activity is null");
        }
    }

    /**
     * Used by the SDK callbacks to pass a Context to EventTracker.
     */
    public final Context getContext() {
        return this.context;
    }

    public String getVendor() {
        return this.vendor;
    }
}
