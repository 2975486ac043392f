// Stand-in for the Pangle (ByteDance ad network) SDK's TTFullScreenVideoAd, which can't be had here: the ad a
// TTAdNative load hands to the app's listener. Showing it plays nothing: it reports shown, video
// complete and closed, on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener current = listener;
        if (current == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(current::onAdShow);
        main.post(current::onVideoComplete);
        main.post(current::onAdClose);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
