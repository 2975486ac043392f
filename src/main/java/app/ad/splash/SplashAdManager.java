/*
 * Hands out splash ads from shared static state: a queue of ready ads, a map from ad id to the
 * waiting listener, and the loader list from setAdLoaders. showSplashAd serves a queued ad and
 * then preloads. Otherwise it stores the caller's listener under the splash placement id from
 * AdManager and starts a load unless a loader already holds that id. preload starts loads whose
 * results go to a waiting listener or into the queue.
 */
package app.ad.splash;

import android.app.Activity;

import app.weather.ad.AdSdk;
import app.ads.AdManager;

import com.synolix.weather.common.AdPlatformInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SplashAdManager {
    static public final SplashAdManager instance = new SplashAdManager();

    /**
     * Maps an ad id to the waiting caller; the load listeners remove the entry after answering.
     */
    public static final Map<String, SplashLoadListener> listeners = new LinkedHashMap();
    public static final List<SplashAdLoader> loaders = new ArrayList();
    public static final SplashAdCache cache = new SplashAdCache();

    public static final List<SplashAdLoader> getLoaders(SplashAdManager manager) {
        return loaders;
    }

    public static final SplashAdCache getCache(SplashAdManager manager) {
        return cache;
    }

    public static final Map<String, SplashLoadListener> getListeners(SplashAdManager manager) {
        return listeners;
    }

    public final void setAdLoaders(List<? extends SplashAdLoader> adLoaders) {
        loaders.clear();
        loaders.addAll(adLoaders);
    }

    public final void showSplashAd(SplashLoadListener listener, Activity activity) {
        // With the ad SDK off, the listener is never called.
        if (!AdSdk.instance.isEnabled()) return;
        if (loaders.isEmpty()) {
            listener.onFailed("Splash", "adLoaders is empty");
            return;
        }
        SplashAd cacheAd = cache.poll();
        if (cacheAd != null) {// 直接获取缓存
            listener.onSucceed(cacheAd);
            preload(activity);

        } else {
            AdManager adManager = AdManager.INSTANCE;
            AdPlatformInfo platformInfo = adManager.getAdPlatform("AD_PLACEMENT_SPLASH");
            // The listener is stored before the in-flight check, so a load already running for
            // this id (a preload) hands its result to it; it replaces an earlier listener for the
            // same id.
            listeners.put(platformInfo.getAdId(), listener);
            if (!hasRequestCache(loaders, platformInfo.getAdId())) {
                String platName = platformInfo.getPlatformIdentity();
                // csj 用第一个加载器，其余平台用第二个
                SplashAdLoader requestSplashAdLoader = platName.equals("csj") ? (SplashAdLoader) loaders.get(0) : (SplashAdLoader) loaders.get(1);

                // Within showSplashAd, preload runs only after a queued ad is served, not after a
                // fresh load like this one.
                requestSplashAdLoader.load(platformInfo.getAdId(), (SplashLoadListener) (new SplashManagerLoadListener()), activity);

            }

        }

    }

    /**
     * Same loader choice as showSplashAd, but it reports through SplashManagerPreloadListener and
     * stores no listener.
     */
    public final void preload(Activity activity) {
        if (loaders.isEmpty()) {
            return;
        }

        AdPlatformInfo platformInfo;
        platformInfo = AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_SPLASH");
        if (!hasRequestCache(loaders, platformInfo.getAdId())) {
            String platName = platformInfo.getPlatformIdentity();
            // csj 用第一个加载器，其余平台用第二个
            SplashAdLoader requestSplashAdLoader = platName.equals("csj") ? (SplashAdLoader) loaders.get(0) : (SplashAdLoader) loaders.get(1);

            requestSplashAdLoader.load(platformInfo.getAdId(), (SplashLoadListener) (new SplashManagerPreloadListener()), activity);
        }

    }

    /**
     * True as soon as one loader holds the id; false for an empty list.
     */
    private boolean hasRequestCache(List<SplashAdLoader> adLoaders, String adId) {

        for (SplashAdLoader it:adLoaders) {
            if (it.hasAdId(adId)) {
                return true;
            }
        }

        return false;
    }

}
