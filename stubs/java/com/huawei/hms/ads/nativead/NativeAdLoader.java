// Stand-in for the Huawei Ads Kit (HMS) NativeAdLoader, which can't be had here: no network;
// loadAd answers on the main looper with a placeholder NativeAd.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    private final NativeAd.NativeAdLoadedListener listener;

    private NativeAdLoader(NativeAd.NativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoaded(new NativeAd()));
        }
    }

    public static class Builder {
        private NativeAd.NativeAdLoadedListener listener;

        public Builder(Context context, String adId) {
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}
