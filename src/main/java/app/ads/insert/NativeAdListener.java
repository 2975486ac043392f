package app.ads.insert;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Callbacks of a native coin-task ad: its load result (onAd, onNoAd) and its show and click. A
 * listener overrides the ones it needs.
 */
public interface NativeAdListener {
    default void onAd(NativeUnifiedADData ad) {
    }

    default void onNoAd() {
    }

    default void onShow() {
    }

    default void onClick(NativeUnifiedADData data) {
    }
}
