// Stand-in for the Huawei Ads Kit (HMS) Reward, which can't be had here: handed to onRewarded; the
// project's code reads nothing from it.
package com.huawei.hms.ads.reward;

public class Reward {
    Reward() {
    }
}
