// Stand-in for the GDT (Tencent ad network) SDK's UnifiedInterstitialAD, which can't be had here:
// no network; loadAD reports received and cached, show() reports opened, exposure and closed, all
// on the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onADReceive);
        main.post(listener::onVideoCached);
    }

    public void show() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onADOpened);
        main.post(listener::onADExposure);
        main.post(listener::onADClosed);
    }
}
