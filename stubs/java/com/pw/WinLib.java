// Stand-in for the WinLib ad SDK's entry point, which can't be had here: no network. init succeeds;
// load answers on the main looper through the Setting's listener (a native ad gets a placeholder
// AdInfo); show reports shown, then (for a reward video, ad type 3 in the app's calls) video
// complete, then closed; regView reports a native ad shown.
package com.pw;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.pw.us.AdInfo;
import com.pw.us.IAdListener;
import com.pw.us.IRewardAdListener;
import com.pw.us.Setting;

public final class WinLib {
    private static final int REWARD_VIDEO = 3;

    private WinLib() {
    }

    public static void init(Application application, String appKey, String channel) {
    }

    public static void load(Activity activity, Setting setting) {
        IAdListener adListener = setting.getAdListener();
        IRewardAdListener rewardListener = setting.getIRewardAdListener();
        if (adListener != null) {
            post(() -> adListener.onLoaded(new AdInfo(), setting));
        } else if (rewardListener != null) {
            post(() -> rewardListener.onLoaded(setting));
        }
    }

    public static void show(Activity activity, Setting setting) {
        IAdListener adListener = setting.getAdListener();
        IRewardAdListener rewardListener = setting.getIRewardAdListener();
        if (adListener != null) {
            post(adListener::onShowed);
        } else if (rewardListener != null) {
            post(rewardListener::onShowed);
            if (setting.getAdType() == REWARD_VIDEO) {
                post(rewardListener::onVideoComplete);
            }
            post(rewardListener::onClosed);
        }
    }

    public static void regView(Activity activity, Setting setting) {
        IAdListener adListener = setting.getAdListener();
        if (adListener != null) {
            post(adListener::onShowed);
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
