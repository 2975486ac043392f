/*
 * Hands out reward ads from shared static state: a queue of ready ads, a map from ad id to the
 * listener waiting on it, and the loader list set by setAdLoaders. showRewardAd serves a queued ad
 * at once and then preloads. Otherwise it looks up the reward placement through AdManager and
 * stores the caller's listener under that id. If no loader holds the id, it starts a load through
 * RewardManagerLoadListener and then preloads. preload loads through RewardManagerPreloadListener,
 * whose result goes to a waiting listener or into the queue. setAdLoaders must run first, or
 * showRewardAd reports failure.
 */
package app.ad.reward;

import android.app.Activity;

import app.weather.ad.AdSdk;
import app.ads.AdManager;

import com.synolix.weather.common.AdPlatformInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RewardAdManager {
    /**
     * Single instance passed to the static accessors; the state itself is static, so every
     * instance shares it.
     */
    static public final RewardAdManager instance = new RewardAdManager();


    /**
     * Last placement looked up; showRewardAd and preload each overwrite it before reading it.
     */
    public static AdPlatformInfo platformInfo;
    /**
     * Maps an ad id to the caller waiting on it; a later call for the same id replaces the earlier
     * listener, and the load listeners remove the entry once they answer.
     */
    public static final Map<String, RewardLoadListener> listeners = new LinkedHashMap();
    /**
     * The platform switches pick loaders by index 0 to 3, so the list needs four entries before
     * "bjx" can be served.
     */
    public static final List<RewardAdLoader> loaders = new ArrayList();
    public static final RewardAdCache cache = new RewardAdCache();


    /**
     * The manager argument is ignored; the listener classes reach the static state through these
     * accessors.
     */
    public static final List<RewardAdLoader> getLoaders(RewardAdManager manager) {
        return loaders;
    }

    public static final RewardAdCache getCache(RewardAdManager manager) {
        return cache;
    }

    public static final Map<String, RewardLoadListener> getListeners(RewardAdManager manager) {
        return listeners;
    }

    /**
     * Replaces the whole loader list, keeping the given order; with an empty list, showRewardAd
     * fails and preload does nothing.
     */
    public final void setAdLoaders(List<? extends RewardAdLoader> adLoaders) {
        loaders.clear();
        loaders.addAll(adLoaders);
    }

    public final void showRewardAd(RewardLoadListener listener, Activity context) {
        // With the ad SDK off, the call returns without ever calling the listener.
        if (!AdSdk.instance.isEnabled()) return;
        if (loaders.isEmpty()) {
            listener.onFailed("RewardAd", "adLoaders is empty");
            return;
        }

        // A queued ad is served first, and the preload that follows refills the queue for the next
        // call.
        BaseRewardAd cacheAd = cache.poll();
        if (cacheAd != null) {
            listener.onSucceed(cacheAd);
            preload(context);
        } else {
            platformInfo = AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_REWARD_VIDEO");
            // True when some loader already holds this id; in that case only the listener is
            // recorded, and the running load's listener delivers to it.
            if (!hasRequestCache(loaders, platformInfo.getAdId())) {
                // 加载器顺序：csj、gdt、hw、bjx
                RewardAdLoader requestRewardAdLoader = (RewardAdLoader)loaders.get(0);
                String platformIdentity = platformInfo.getPlatformIdentity();
                // Matches on the hash, then confirms with equals; an unknown identity, or another
                // string with the same hash, keeps loader 0. Example: "gdt" picks loaders.get(1).
                switch (platformIdentity.hashCode()) {
                    case 3343:
                        if (platformIdentity.equals("hw")) {
                            requestRewardAdLoader = (RewardAdLoader)loaders.get(2);
                        }
                        break;
                    case 97584:
                        if (platformIdentity.equals("bjx")) {
                            requestRewardAdLoader = (RewardAdLoader)loaders.get(3);
                        }
                        break;
                    case 98810:
                        if (platformIdentity.equals("csj")) {
                            requestRewardAdLoader = (RewardAdLoader)loaders.get(0);
                        }
                        break;
                    case 102199:
                        if (platformIdentity.equals("gdt")) {
                            requestRewardAdLoader = (RewardAdLoader)loaders.get(1);
                        }
                }
                // Stored before load, so a result reported from inside load still finds this
                // listener instead of going to the queue.
                listeners.put(platformInfo.getAdId(), listener);
                ((RewardAdLoader)requestRewardAdLoader).load(platformInfo.getAdId(), (RewardLoadListener)(new RewardManagerLoadListener()), context);
                // Looks up the placement again and starts a second load only if no loader holds
                // the id by then.
                preload(context);
            } else {
                // A load for this id is already in flight; wait on it.
                listeners.put(platformInfo.getAdId(), listener);
            }

        }
    }
    /**
     * Linear scan that stops at the first loader holding the id; it returns false for an empty
     * list.
     */
    private final boolean hasRequestCache(List<RewardAdLoader> adLoaders, String adId) {
        boolean found = false;
        Iterator<RewardAdLoader> iterator = adLoaders.iterator();

        while(iterator.hasNext()) {
            RewardAdLoader loader = (RewardAdLoader)iterator.next();
            if (loader.hasAdId(adId)) {
                found = true;
                break;
            }
        }

        return found;
    }
    /**
     * Starts a load for the reward placement without storing a listener of its own; the result
     * reaches whoever is waiting on the id, or the queue.
     */
    public final void preload(Activity activity) {
        if (loaders.isEmpty()) {
            return;
        }
        else {
            RewardAdManager.platformInfo = AdManager.INSTANCE.getAdPlatform("AD_PLACEMENT_REWARD_VIDEO");
            if (!hasRequestCache(loaders, platformInfo.getAdId())) {
                // 加载器顺序：csj、gdt、hw、bjx
                RewardAdLoader requestRewardAdLoader = (RewardAdLoader)loaders.get(0);
                String platformIdentity = RewardAdManager.platformInfo.getPlatformIdentity();
                // Same platform-to-loader choice as in showRewardAd; keep the two switches in step
                // when the loader order changes.
                switch (platformIdentity.hashCode()) {
                    case 3343:
                        if (platformIdentity.equals("hw")) {
                            requestRewardAdLoader = (RewardAdLoader)loaders.get(2);
                        }
                        break;
                    case 97584:
                        if (platformIdentity.equals("bjx")) {
                            requestRewardAdLoader = (RewardAdLoader)loaders.get(3);
                        }
                        break;
                    case 98810:
                        if (platformIdentity.equals("csj")) {
                            requestRewardAdLoader = (RewardAdLoader)loaders.get(0);
                        }
                        break;
                    case 102199:
                        if (platformIdentity.equals("gdt")) {
                            requestRewardAdLoader = (RewardAdLoader)loaders.get(1);
                        }
                }
                ((RewardAdLoader)requestRewardAdLoader).load(platformInfo.getAdId(), (RewardLoadListener)(new RewardManagerPreloadListener()), activity);


            }
            return;
        }
    }

}
