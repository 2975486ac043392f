/*
 * Wraps a loaded HMS interstitial as an app Ad that carries its ad id, vendor and load time, and
 * shows it when asked. HuaweiInterstitialLoader builds it once the SDK reports the load finished.
 */
package ads.provider.huawei;

import android.app.Activity;

import app.ad.core.Ad;
import app.ad.core.AdInteractionListener;
import kotlin.jvm.internal.Intrinsics;

import com.huawei.hms.ads.InterstitialAd;

public final class HuaweiInterstitialAd extends Ad {
    public final InterstitialAd interstitialAd;

    /**
     * j is the load time, which the loader sets from System.currentTimeMillis(). The null checks
     * run after super, so super receives the values before they are checked.
     */
    public HuaweiInterstitialAd(String adid, String vender, long j, InterstitialAd interstitialAd2) {
        super(adid, vender, j, null);
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        Intrinsics.checkParameterIsNotNull(interstitialAd2, "videoAd");
        this.interstitialAd = interstitialAd2;
    }

    @Override // app.ad.core.Ad
    public void show(AdInteractionListener adInteractionListener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(adInteractionListener, "listener");
        // Neither the listener nor the activity is used; the SDK shows the ad on its own.
        this.interstitialAd.show();
    }
}
