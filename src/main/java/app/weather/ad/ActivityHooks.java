/*
 * Starts ad prefetching from app activities through a static companion object. attachToActivity
 * asks the express, full-screen, splash and reward managers, in that order, to prefetch or preload
 * with the given activity. Those managers use the loaders that AdSdk.init registers.
 * attachToSplash only null-checks its argument.
 */
package app.weather.ad;

import android.app.Activity;

import app.ad.express.ExpressAdManager;
import app.ad.core.FullScreenAdManager;
import app.ad.reward.RewardAdManager;
import app.ad.splash.SplashAdManager;

import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.SplashActivity;

/**
 * 用来触发广告生命周期的各函数调用.
 * 如广告的预加载 preload.
 */
public final class ActivityHooks {

    public final static ActivityHooksCompanion companion = new ActivityHooksCompanion();

    public static final class ActivityHooksCompanion {

        public void attachToSplash(SplashActivity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        /**
         * 在主页面中执行{@code AdSdk::init}中注册的广告的{@code AdLoader::preload}，
         * 如各种原生广告等.
         */
        public void attachToActivity(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            ExpressAdManager.INSTANCE.prefetchAd(activity);
            FullScreenAdManager.INSTANCE.prefetchAd(activity);
            SplashAdManager.instance.preload(activity);
            RewardAdManager.instance.preload(activity);
        }
    }
}
