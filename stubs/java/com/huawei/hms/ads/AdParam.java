// Stand-in for the Huawei Ads Kit (HMS) AdParam, which can't be had here: the (empty) request
// parameters the app passes to a load.
package com.huawei.hms.ads;

public final class AdParam {
    private AdParam() {
    }

    public static final class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
