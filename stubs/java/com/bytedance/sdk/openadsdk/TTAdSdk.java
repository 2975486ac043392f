// Stand-in for the Pangle (ByteDance ad network) SDK's TTAdSdk, which can't be had here: the SDK's
// set-up. There is no network to set up, so init only accepts the config.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
    }
}
