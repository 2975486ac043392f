// Stand-in for the GDT (Tencent ad network) SDK's UnifiedInterstitialADListener, which can't be had
// here: the callbacks the project's interstitial loader implements.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
