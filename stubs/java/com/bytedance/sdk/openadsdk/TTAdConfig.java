// Stand-in for the Pangle (ByteDance ad network) SDK's TTAdConfig, which can't be had here: the
// app's id given to TTAdSdk.init; the stand-in keeps nothing.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private TTAdConfig() {
    }

    public static final class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
