// Stand-in for the Huawei Ads Kit (HMS) media content of a native ad, which can't be had here: what
// NativeAd.getMediaContent() gives and MediaView.setMediaContent() takes; the stand-in's carries
// nothing, its MediaView shows a placeholder.
package com.huawei.hms.ads.nativead;

public class MediaContent {
    MediaContent() {
    }
}
