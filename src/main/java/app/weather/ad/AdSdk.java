/*
 * Holds one shared instance that sets up the vendor SDKs and gives each ad manager its ordered
 * list of loaders. init runs two SDK initializers, then passes the splash, express, reward and
 * full-screen managers new loaders bound to the given context. Calling init again builds a fresh
 * set of loaders. The enabled flag is static, so every reference to it shares one value.
 */
package app.weather.ad;

import android.content.Context;

import app.ad.express.AdPool;
import app.ad.express.ExpressAdManager;
import app.ad.core.AdLoader;
import app.ad.core.FullScreenAdManager;
import ad.express.bjx.AdInitializer;
import ad.express.bjx.BjxExpressAdLoader;
import ad.express.bjx.BjxInterstitialLoader;
import ad.express.bjx.RewardVideoLoader;
import ads.provider.huawei.HuaweiInterstitialLoader;
import ads.provider.huawei.HuaweiNativeAdLoader;
import ads.provider.huawei.HuaweiRewardVideoLoader;
import ads.provider.qq.QqInterstitialLoader;
import ads.provider.qq.QqNativeExpressLoader;
import ads.provider.qq.QqRewardVideoLoader;
import ad.tt.TtAdSdkInitializer;
import ad.tt.TtExpressAdLoader;
import ad.tt.TtFullScreenVideoLoader;
import ad.tt.TtRewardVideoLoader;
import ad.tt.TtSplashAdLoader;
import app.ad.reward.RewardAdLoader;
import app.ad.reward.RewardAdManager;
import app.ad.splash.SplashAdLoader;
import app.ad.splash.SplashAdManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.WPApplication;

/**
 * 广告服务的管理器.
 * 负责
 * 1. 初始化第三方服务商的 SDK.
 * 2. 注册当前使用到的广告的加载器.
 */
public final class AdSdk {

    public final static AdSdk instance = new AdSdk();

    public static boolean enabled = true;

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes the static field, so the change applies to the whole process.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 注册需要用到的广告加载器.
     */
    public final void init(Context context) {
        // A null context fails here, before any SDK is touched.
        Intrinsics.checkParameterIsNotNull(context, "context");

        enabled = true;
        if (enabled) {
            TtAdSdkInitializer.INSTANCE.initSdk(context);
            // The context is cast to WPApplication, so init must receive that application object.
            // Any other context throws ClassCastException here, after the first initializer has
            // already run.
            AdInitializer.INSTANCE.initSdk((WPApplication)context);

            // Each manager receives its loaders in the order they are written in these arrays.
            SplashAdManager.instance.setAdLoaders(
                    CollectionsKt.listOf(
                            new SplashAdLoader[]{
                                    new TtSplashAdLoader(context),
                                    new BjxInterstitialLoader(context)
                            }
                    )
            );

            // These loaders are passed as AdPool instances, so each one can answer containsAdId
            // for its own slot ids.
            ExpressAdManager.INSTANCE.setAdLoaders(
                    CollectionsKt.listOf(
                            new AdPool[]{
                                    new TtExpressAdLoader(context),
                                    new BjxExpressAdLoader(context),
                                    new QqNativeExpressLoader(context, null, 2, null),
                                    new HuaweiNativeAdLoader(context)
                            }
                    )
            );

            RewardAdManager.instance.setAdLoaders(
                    CollectionsKt.listOf(
                            new RewardAdLoader[]{
                                    new TtRewardVideoLoader(context),
                                    new QqRewardVideoLoader(context, null, 2, null),
                                    new HuaweiRewardVideoLoader(context, null, 2, null),
                                    new RewardVideoLoader(context, null, 2, null)
                            }
                    )
            );

            FullScreenAdManager.INSTANCE.setAdLoaders(
                    CollectionsKt.listOf(
                            new AdLoader[]{
                                    new TtFullScreenVideoLoader(context),
                                    new QqInterstitialLoader(context, null, 2, null),
                                    new HuaweiInterstitialLoader(context, null, 2, null)
                            }
                    )
            );
        }
    }

}
