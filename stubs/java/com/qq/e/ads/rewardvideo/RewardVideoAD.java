// Stand-in for the GDT (Tencent ad network) SDK's RewardVideoAD, which can't be had here. The
// project's code only holds one and calls showAD(); nothing in it creates one or hands it a
// listener, so there is no one to report to and showAD() does nothing.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
    public void showAD() {
    }
}
