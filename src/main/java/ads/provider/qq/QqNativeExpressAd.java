/*
 * Holds one NativeExpressADView picked by QqNativeExpressLoader and places it into a caller's
 * container when shown. It also implements AdViewListener: the loader's SDK callbacks call
 * onAdClicked, onAdFailed and onAdViewed here. These forward to whatever listener the latest
 * showInContainer stored, and events that arrive while that listener is null are dropped.
 */
package ads.provider.qq;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import kotlin.jvm.internal.Intrinsics;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.lang.ref.WeakReference;

public final class QqNativeExpressAd extends BaseAd implements AdViewListener {
    public final NativeExpressADView expressAd;
    /**
     * Set by showInContainer and replaced by each later call, so only the newest caller receives
     * events.
     */
    public AdViewListener listener;

    public QqNativeExpressAd(String adid, String vender, long j, NativeExpressADView nativeExpressADView, WeakReference<Activity> weakReference) {
        super(adid, vender, j);
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        Intrinsics.checkParameterIsNotNull(nativeExpressADView, "expressAd");
        Intrinsics.checkParameterIsNotNull(weakReference, "attachedActivityRef");
        this.expressAd = nativeExpressADView;
    }

    @Override // app.ad.express.BaseAd
    public void preload() {
    }

    @Override // app.ad.express.BaseAd
    public void destroy() {
        this.expressAd.destroy();
    }

    @Override // app.ad.express.BaseAd
    public void showInContainer(ViewGroup viewGroup, AdViewListener adViewListener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        Intrinsics.checkParameterIsNotNull(adViewListener, "listener");
        // The listener is stored before render is called, so render results forwarded by the
        // loader already have somewhere to go.
        this.listener = adViewListener;
        // Clearing the container first leaves the ad view as its only child, so repeated shows do
        // not stack views.
        viewGroup.removeAllViews();
        viewGroup.addView(this.expressAd);
        this.expressAd.render();
    }

    @Override // app.ad.express.AdViewListener
    public void onAdClicked() {
        AdViewListener adViewListener = this.listener;
        if (adViewListener != null) {
            adViewListener.onAdClicked();
        }
    }

    @Override // app.ad.express.AdViewListener
    public void onAdFailed(String str) {
        Intrinsics.checkParameterIsNotNull(str, "message");
        AdViewListener adViewListener = this.listener;
        if (adViewListener != null) {
            // The message is wrapped with a prefix, so "p1 onRenderFail" from the loader arrives
            // as "WPQQExpressAd p1 onAdFailed message:p1 onRenderFail".
            adViewListener.onAdFailed("WPQQExpressAd " + getAdId() + " onAdFailed message:" + str);
        }
    }

    @Override // app.ad.express.AdViewListener
    public void onAdViewed() {
        AdViewListener adViewListener = this.listener;
        if (adViewListener != null) {
            adViewListener.onAdViewed();
        }
    }
}
