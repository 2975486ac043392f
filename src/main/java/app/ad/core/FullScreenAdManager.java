/*
 * Serves full-screen video ads from shared static state. loadAd first hands out a pooled ad.
 * Otherwise it looks up the placement's platform from AdManager, picks a vendor loader by platform
 * identity and registers the caller under the ad id. Load results pass through the two nested
 * listeners, which give an ad to the caller waiting on its id or put it in the pool, so a prefetch
 * that finishes with nobody waiting refills the pool. setAdLoaders must run first, with loaders in
 * the order the switches expect.
 */
package app.ad.core;

import android.app.Activity;

import app.weather.ad.AdSdk;
import app.ads.AdManager;

import com.synolix.weather.common.AdPlatformInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final public class FullScreenAdManager {
    /**
     * Single shared instance; every field is static, so all callers see the same listeners,
     * loaders and pool.
     */
    final public static FullScreenAdManager INSTANCE = new FullScreenAdManager();

    /**
     * Waiting callers keyed by ad id, one entry per id, so a second loadAd for the same id
     * replaces the first caller.
     */
    final private static Map<String, AdLoadListener> listeners = new LinkedHashMap<>();
    /**
     * Vendor loaders by fixed position: csj 0, gdt 1, hw 2, bjx 3; hw needs at least three entries
     * and bjx needs four.
     */
    final private static List<AdLoader> adLoaders = new ArrayList<>();
    /**
     * Ads that finished loading with no caller waiting; loadAd serves these first.
     */
    final private static FullScreenAdPool pool = new FullScreenAdPool();

    /**
     * Platform info from the latest lookup, overwritten by both loadAd and prefetchAd.
     */
    private static AdPlatformInfo currentPlatform;

    public void setAdLoaders(List<? extends AdLoader> adLoaders) {
        Intrinsics.checkParameterIsNotNull(adLoaders, "adLoaders");
        // Replaces the whole list, so positions must match the switches in loadAd and prefetchAd.
        FullScreenAdManager.adLoaders.clear();
        FullScreenAdManager.adLoaders.addAll(adLoaders);
    }

    public void loadAd(AdLoadListener listener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        // When the SDK is off, the listener gets no callback at all.
        if (!AdSdk.instance.isEnabled()) {
            return;
        }

        if (adLoaders.isEmpty()) {
            listener.onFailed("FullScreen", "adLoaders is empty");
            return;
        }

        // A pooled ad is served at once, and prefetchAd is asked to refill the pool.
        Ad ad = pool.takeAd();
        if (ad != null) {
            listener.onSucceed(ad);
            prefetchAd(activity);
            return;
        }

        currentPlatform = AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_FULLSCREEN_VIDEO");

        // Unknown identities keep position 0; for example, "gdt" selects adLoaders.get(1) and
        // "bjx" selects get(3).
        AdLoader loader = adLoaders.get(0);
        switch (currentPlatform.getPlatformIdentity()) {
            case "bjx": {
                loader = adLoaders.get(3);
                break;
            }
            case "csj": {
                loader = adLoaders.get(0);
                break;
            }
            case "gdt": {
                loader = adLoaders.get(1);
                break;
            }
            case "hw": {
                loader = adLoaders.get(2);
                break;
            }
        }

        // Registered before the in-progress check, so a call that finds a request already running
        // still gets that request's result for the same id.
        listeners.put(currentPlatform.getAdId(), listener);

        // A loader listing the id means a request for it is running, so no second request is made.
        boolean isLoading = false;
        for (AdLoader i : adLoaders) {
            if (i.containsAd(currentPlatform.getAdId())) {
                isLoading = true;
                break;
            }
        }
        if (isLoading) {
            return;
        }

        // prefetchAd then repeats the platform lookup and its own in-progress check, and requests
        // only when no loader lists the resulting id.
        loader.requestAd(currentPlatform.getAdId(), new FullScreenAdForwarder(), activity);
        prefetchAd(activity);
    }


    /**
     * Starts a background load for the full-screen placement unless a request for its id is
     * running; the result goes to a caller that registered meanwhile, else to the pool.
     */
    public void prefetchAd(Activity activity) {
        if (adLoaders.isEmpty()) {
            return;
        }

        currentPlatform = AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_FULLSCREEN_VIDEO");

        boolean isLoading = false;
        for (AdLoader i : adLoaders) {
            if (i.containsAd(currentPlatform.getAdId())) {
                isLoading = true;
                break;
            }
        }
        if (isLoading) {
            return;
        }

        AdLoader loader = adLoaders.get(0);
        switch (currentPlatform.getPlatformIdentity()) {
            case "bjx": {
                loader = adLoaders.get(3);
                break;
            }
            case "csj": {
                loader = adLoaders.get(0);
                break;
            }
            case "gdt": {
                loader = adLoaders.get(1);
                break;
            }
            case "hw": {
                loader = adLoaders.get(2);
                break;
            }
        }

        loader.requestAd(currentPlatform.getAdId(), new FullScreenAdRelay(), activity);
    }

    /**
     * 监听器转发
     */
    static private class FullScreenAdForwarder implements AdLoadListener {
        /**
         * Handles results of requests started by loadAd; an ad with no caller waiting on its id is
         * pooled rather than dropped.
         */
        @Override
        public void onSucceed(Ad ad) {
            Intrinsics.checkParameterIsNotNull(ad, "ad");

            // The waiting listener is matched by the ad's own id, which a prefetch between request
            // and callback cannot change.
            if (listeners.containsKey(ad.getAdId())) {
                AdLoadListener listener = listeners.get(ad.getAdId());
                if (listener != null) { listener.onSucceed(ad); }
                listeners.remove(ad.getAdId());
            } else {
                pool.addAd(ad);
            }
        }

        @Override
        public void onFailed(String adPlacement, String message) {
            Intrinsics.checkParameterIsNotNull(adPlacement, "adPlacement");
            Intrinsics.checkParameterIsNotNull(message, "message");

            boolean isLoading = false;

            // A failure is reported only once no loader lists the id; until then the caller stays
            // registered.
            for (AdLoader i : adLoaders) {
                if (i.containsAd(adPlacement)) {
                    isLoading = true;
                    break;
                }
            }
            if (isLoading) {
                return;
            }
            // On final failure the caller is told and removed, so a later loadAd registers afresh.
            if (listeners.containsKey(adPlacement)) {
                AdLoadListener listener = listeners.get(adPlacement);
                if (listener != null) { listener.onFailed(adPlacement, message); }
                listeners.remove(adPlacement);
            }
        }
    }

    /**
     * Handles prefetch results by the same rules: an ad goes to a caller waiting on its id, else
     * into the pool, and a failure reaches that caller only when no loader lists the id.
     */
    static private class FullScreenAdRelay implements AdLoadListener {

        @Override
        public void onSucceed(Ad ad) {
            Intrinsics.checkParameterIsNotNull(ad, "ad");

            if (listeners.containsKey(ad.getAdId())) {
                AdLoadListener listener = listeners.get(ad.getAdId());
                if (listener != null) { listener.onSucceed(ad); }
                listeners.remove(ad.getAdId());
            } else {
                // Prefetched ads usually land here, since prefetchAd registers no caller.
                pool.addAd(ad);
            }
        }

        @Override
        public void onFailed(String adPlacement, String message) {
            Intrinsics.checkParameterIsNotNull(adPlacement, "adPlacement");
            Intrinsics.checkParameterIsNotNull(message, "message");

            boolean isLoading = false;

            for (AdLoader i : adLoaders) {
                if (i.containsAd(adPlacement)) {
                    isLoading = true;
                    break;
                }
            }
            if (isLoading) { return; }

            if (listeners.containsKey(adPlacement)) {
                AdLoadListener listener = listeners.get(adPlacement);
                if (listener != null) { listener.onFailed(adPlacement, message); }
                listeners.remove(adPlacement);
            }
        }
    }


}
