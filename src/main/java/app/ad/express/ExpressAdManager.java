/*
 * Serves express ads from shared static state, much like the full-screen manager but with another
 * loader order and a default branch. prefetchAd looks up the express placement and sets
 * currentPlatform. loadAd reuses that value without a new lookup, so prefetchAd must have run
 * first or loadAd throws a null pointer exception. loadAd serves a pooled ad if there is one and
 * fails at once when a request for the id is running. Otherwise it registers the caller, requests
 * through ExpressAdForwarder, then prefetches. Prefetch results go through ExpressAdRelay to a
 * waiting caller or into the pool.
 */
package app.ad.express;

import android.app.Activity;

import app.weather.ad.AdSdk;
import app.ads.AdManager;
import app.ads.AppLogger;

import com.synolix.weather.common.AdPlatformInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final public class ExpressAdManager {
    /**
     * Single shared instance; every field is static.
     */
    final public static ExpressAdManager INSTANCE = new ExpressAdManager();

    /**
     * Waiting callers keyed by ad id; a loadAd while a request for that id runs is failed and
     * leaves the waiting listener in place.
     */
    final private static Map<String, AdLoadListener> listeners = new LinkedHashMap<>();
    /**
     * Loaders by fixed position: csj 0, bjx 1, gdt 2, and any other identity 3, so the default
     * branch needs at least four entries.
     */
    final private static List<AdPool> adLoaders = new ArrayList<>();
    /**
     * Ads that loaded with no caller waiting; loadAd serves these first.
     */
    final private static ExpressAdPool pool = new ExpressAdPool();

    /**
     * Set only by prefetchAd; loadAd reads it as left by the last prefetch.
     */
    private static AdPlatformInfo currentPlatform;
    /**
     * Per-id counter that loadAd sets to 0 when it starts a request. It is removed on success, or
     * when ExpressAdForwarder reports a held-back failure.
     */
    final private static Map<String, Integer> pendingCounts = new LinkedHashMap<>();

    /**
     * Replaces the whole list; positions must follow the order the switches expect.
     */
    public void setAdLoaders(List<? extends AdPool> adLoaders) {
        Intrinsics.checkParameterIsNotNull(adLoaders, "adLoaders");

        ExpressAdManager.adLoaders.clear();
        ExpressAdManager.adLoaders.addAll(adLoaders);
    }

    public void loadAd(AdLoadListener listener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        // A kotlin.TypeCastException thrown anywhere below ends the call silently.
        try {
            // When the SDK is off, the listener gets no callback.
            if (!AdSdk.instance.isEnabled()) {
                return;
            }

            if (adLoaders.isEmpty()) {
                listener.onFailed("WPExpressAdManager", "adLoaders is empty");
                return;
            }

            // A pooled ad is served at once, and prefetchAd is asked to replace it.
            BaseAd ad = pool.takeAd();
            if (ad != null) {
                listener.onSucceed(ad);
                prefetchAd(activity);
                return;
            }

            // no placement info fetched yet
            if (currentPlatform == null) {
                Intrinsics.throwNpe();
            }

            // A loader listing the id means a request for it is running.
            boolean isLoading = false;
            for (AdPool loader : adLoaders) {
                if (loader.containsAdId(currentPlatform.getAdId())) {
                    isLoading = true;
                    break;
                }
            }
            if (isLoading) {
                AppLogger.INSTANCE.debugWithTag("WPExpressAdManager", "isLoading" + currentPlatform.getAdId());
                listener.onFailed(currentPlatform.getAdId(), "adLoaders is loading");
                return;
            }
            // Registered only when this call starts the request, so a caller already waiting on a
            // running request for the same id keeps its listener.
            listeners.put(currentPlatform.getAdId(), listener);

            // Starts the counter that ExpressAdForwarder compares with the number of loaders
            // before reporting a failure while loaders still list the id.
            pendingCounts.put(currentPlatform.getAdId(), 0);

            // For example, identity "gdt" picks get(2), while "hw" or any unlisted identity falls
            // to the default branch and picks get(3).
            AdPool loader = adLoaders.get(0);
            switch (currentPlatform.getPlatformIdentity()) {
                case "bjx": {
                    loader = adLoaders.get(1);
                    break;
                }
                case "csj": {
                    loader = adLoaders.get(0);
                    break;
                }
                case "gdt": {
                    loader = adLoaders.get(2);
                    break;
                }
                default: {
                    loader = adLoaders.get(3);
                    break;
                }
            }
            // The forwarder keeps this caller for its held-back failure path; a success still
            // finds the caller through the listeners map.
            loader.loadAd(currentPlatform.getAdId(), new ExpressAdForwarder(listener), activity);
            // Passes a null activity; the prefetch also refreshes currentPlatform for the next
            // loadAd.
            prefetchAd(null);
        } catch (kotlin.TypeCastException ignored) { }
    }

    /**
     * Looks up the express placement, then loads an ad for its id unless a loader lists it; the ad
     * goes to a waiting caller or into the pool.
     */
    public void prefetchAd(Activity activity) {
        if (adLoaders.isEmpty()) {
            return;
        }
        currentPlatform = AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_EXPRESS");

        boolean isLoading = false;
        for (AdPool loader : adLoaders) {
            if (loader.containsAdId(currentPlatform.getAdId())) {
                isLoading = true;
                break;
            }
        }
        if (isLoading) {
            return;
        }

        String platform = "";
        AdPool loader = adLoaders.get(0);

        if (currentPlatform != null) {
            platform = currentPlatform.getPlatformIdentity();
        }

        // A null identity takes position 3, the same as the default branch.
        if (platform != null) {
            switch (platform) {
                case "bjx": {
                    loader = adLoaders.get(1);
                    break;
                }
                case "csj": {
                    loader = adLoaders.get(0);
                    break;
                }
                case "gdt": {
                    loader = adLoaders.get(2);
                    break;
                }
                default: {
                    loader = adLoaders.get(3);
                    break;
                }
            }
        } else {
            loader = adLoaders.get(3);
        }
        loader.loadAd(currentPlatform.getAdId(), new ExpressAdRelay(), activity);
    }

    /**
     * 监听器转发
     */
    static private class ExpressAdForwarder implements AdLoadListener {
        /**
         * Caller of the loadAd that started this request, used only when a failure arrives while
         * loaders still list the id.
         */
        private AdLoadListener listener;

        ExpressAdForwarder(AdLoadListener listener) {
            this.listener = listener;
        }

        /**
         * The pending entry is cleared, and the ad matched to its listener, by the ad's own id.
         */
        @Override
        public void onSucceed(BaseAd ad) {
            Intrinsics.checkParameterIsNotNull(ad, "ad");

            // A success ends the counted attempt for this id.
            if (pendingCounts.containsKey(ad.getAdId())) {
                pendingCounts.remove(ad.getAdId());
            }

            if (listeners.containsKey(ad.getAdId())) {
                AdLoadListener listenAd = listeners.get(ad.getAdId());
                if (listenAd != null) { listenAd.onSucceed(ad); }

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

            // While any loader still lists the id, the registered caller is not told of the
            // failure; only the counter check below may report it to this forwarder's own caller.
            for (AdPool loader : adLoaders) {
                if (loader.containsAdId(adPlacement)) {
                    isLoading = true;
                    break;
                }
            }
            if (isLoading) {
                if (pendingCounts.containsKey(adPlacement)) {
                    Integer pendingCount = pendingCounts.get(adPlacement);
                    if (pendingCount != null) {
                        // Compared with the number of loaders; for example, with four loaders the
                        // stored count must be at least 4. Removing the entry afterwards means the
                        // failure is reported once.
                        if (pendingCount >= adLoaders.size()) {
                            listener.onFailed(adPlacement, "adLoaders is loading");
                            pendingCounts.remove(adPlacement);
                        }
                    }
                }
                return;
            }

            // Once no loader lists the id, the registered caller is told and removed.
            if (listeners.containsKey(adPlacement)) {
                AdLoadListener listenAd = listeners.get(adPlacement);
                if (listenAd != null) { listenAd.onFailed(adPlacement, message); }
                listeners.remove(adPlacement);
            }
        }
    }

    /**
     * Handles prefetch results: an ad goes to a caller waiting on its id, else to the pool, and a
     * failure reaches that caller only when no loader lists the id; the counter is not touched.
     */
    static private class ExpressAdRelay implements AdLoadListener {

        @Override
        public void onSucceed(BaseAd ad) {
            Intrinsics.checkParameterIsNotNull(ad, "ad");
            if (listeners.containsKey(ad.getAdId())) {
                AdLoadListener listenAd = listeners.get(ad.getAdId());
                if (listenAd != null) { listenAd.onSucceed(ad); }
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

            for (AdPool loader : adLoaders) {
                if (loader.containsAdId(adPlacement)) {
                    isLoading = true;
                    break;
                }
            }
            if (isLoading) {
                return;
            }

            if (listeners.containsKey(adPlacement)) {
                AdLoadListener listenAd = listeners.get(adPlacement);
                if (listenAd != null) { listenAd.onFailed(adPlacement, message); }
                listeners.remove(adPlacement);
            }
        }
    }
}
