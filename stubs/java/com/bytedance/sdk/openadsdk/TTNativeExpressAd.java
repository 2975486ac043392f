// Stand-in for the Pangle (ByteDance ad network) SDK's TTNativeExpressAd, which can't be had here: the ad a
// TTAdNative load hands to the app's listener. The project's code only passes it on (to its own
// wrapper classes) and calls none of its members, so it has none.
package com.bytedance.sdk.openadsdk;

public class TTNativeExpressAd {
    TTNativeExpressAd() {
    }
}
