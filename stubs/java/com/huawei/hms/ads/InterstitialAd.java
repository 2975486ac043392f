// Stand-in for the Huawei Ads Kit (HMS) InterstitialAd, which can't be had here: no network;
// loadAd() reports loaded and show() reports closed through the app's AdListener on the main looper.
package com.huawei.hms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        AdListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(current::onAdLoaded);
        }
    }

    public void show() {
        AdListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(current::onAdClosed);
        }
    }
}
