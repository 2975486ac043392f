/*
 * Wraps a UnifiedInterstitialAD that QqInterstitialLoader has finished caching, and exposes it as
 * an app Ad with ad id, vendor and load time.
 */
package ads.provider.qq;

import android.app.Activity;

import app.ad.core.Ad;
import app.ad.core.AdInteractionListener;
import kotlin.jvm.internal.Intrinsics;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public final class QqInterstitialAd extends Ad {
    public final UnifiedInterstitialAD interstitialAd;

    public QqInterstitialAd(String adid, String vender, long j, UnifiedInterstitialAD unifiedInterstitialAD) {
        super(adid, vender, j, null);
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        Intrinsics.checkParameterIsNotNull(unifiedInterstitialAD, "videoAd");
        this.interstitialAd = unifiedInterstitialAD;
    }

    @Override // app.ad.core.Ad
    public void show(AdInteractionListener adInteractionListener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(adInteractionListener, "listener");
        // Neither the listener nor the activity is used. SDK events go to the listener fixed at
        // load time in QqInterstitialLoader, whose interaction handlers are empty.
        this.interstitialAd.show();
    }
}
