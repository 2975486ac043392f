// Stand-in for the GDT (Tencent ad network) SDK's RewardVideoAD, which can't be had here: no
// network; loadAD reports loaded and video cached, showAD() reports shown, exposure, video
// complete, reward and closed, all on the main looper through the listener given at creation.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onADLoad);
        main.post(listener::onVideoCached);
    }

    public void showAD() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onADShow);
        main.post(listener::onADExpose);
        main.post(listener::onVideoComplete);
        main.post(() -> listener.onReward(new HashMap<>()));
        main.post(listener::onADClose);
    }
}
