// Stand-in for the Huawei Ads Kit (HMS) InterstitialAd, which can't be had here: no network;
// show() reports closed through the app's AdListener on the main looper. The project's code calls
// no load on it, so the stand-in has none.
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

    public void show() {
        AdListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(current::onAdClosed);
        }
    }
}
