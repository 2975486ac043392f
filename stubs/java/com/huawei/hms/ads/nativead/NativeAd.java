// Stand-in for the Huawei Ads Kit (HMS) NativeAd, which can't be had here: a placeholder ad titled
// "Ad", with no source and no call to action; its media shows as a placeholder in a MediaView.
package com.huawei.hms.ads.nativead;

public class NativeAd {
    NativeAd() {
    }

    public String getTitle() {
        return "Ad";
    }

    public String getAdSource() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public MediaContent getMediaContent() {
        return new MediaContent();
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
