// Stand-in for the Huawei Ads Kit (HMS) AdListener, which can't be had here: the interstitial
// callbacks the project's loader overrides; each does nothing unless overridden.
package com.huawei.hms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
