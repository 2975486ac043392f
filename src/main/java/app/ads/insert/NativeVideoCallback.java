package app.ads.insert;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Show and click of a native unified video ad.
 */
public interface NativeVideoCallback {
    void onAdShow();

    void onAdClick(NativeUnifiedADData nativeUnifiedADData);
}
