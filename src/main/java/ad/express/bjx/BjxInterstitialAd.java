/*
 * Wraps a loaded WinLib interstitial so callers can drive it as a splash ad. show stores the
 * caller's callback and asks WinLib to display the stored setting. The loader's WinLib listener
 * then feeds events back through the onAd methods, which forward them to that callback.
 */
package ad.express.bjx;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.splash.SplashAd;
import app.ad.splash.SplashCallback;

import com.pw.WinLib;
import com.pw.us.Setting;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a WinLib interstitial through the splash ad interface. Closing, video end and errors all
 * arrive as onAdClose with a reason.
 */
public final class BjxInterstitialAd extends SplashAd implements SplashCallback {
    
    public final Setting setting;
    
    public final Activity activity;
    /**
     * Set by show and null until then, so any event that arrives before show is dropped.
     */
    public SplashCallback listener;

    @Override
    public void onAdClicked() {
        // Each forwarder reads the field once into a local, so the null check and the call always
        // use the same reference.
        SplashCallback current = this.listener;
        if (current != null) {
            current.onAdClicked();
        }
    }

    @Override
    public void onAdViewed() {
        SplashCallback current = this.listener;
        if (current != null) {
            current.onAdViewed();
        }
    }
    
    @Override
    public void onAdClose(SplashCallback.CloseReason dismissedType, String message) {
        Intrinsics.checkParameterIsNotNull(dismissedType, "dismissedType");
        Intrinsics.checkParameterIsNotNull(message, "message");
        SplashCallback current = this.listener;
        if (current != null) {
            current.onAdClose(dismissedType, message);
        }
    }
    
    @Override
    public void show(ViewGroup container, SplashCallback listener) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
        // The container is only null-checked; WinLib shows the ad for the activity given at
        // construction, not inside the container.
        WinLib.show(this.activity, this.setting);
    }
    
    public BjxInterstitialAd(String adid, String vender, long timestamp,
                           Setting setting, Activity activity) {
        super(adid, vender, timestamp);
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        Intrinsics.checkParameterIsNotNull(setting, "setting");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.setting = setting;
        this.activity = activity;
    }
}
