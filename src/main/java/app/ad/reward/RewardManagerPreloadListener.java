/*
 * Routes the result of a load started by RewardAdManager.preload, with the same handling as the
 * load listener. A caller who asked while the preload ran gets the ad, and otherwise the ad waits
 * in the queue.
 */
package app.ad.reward;

import java.util.Iterator;

public final class RewardManagerPreloadListener implements RewardLoadListener {

    @Override
    public void onSucceed(BaseRewardAd ad) {
        // Checking the map first lets a showRewardAd call that found this id in flight take the ad
        // directly instead of through the queue.
        if (RewardAdManager.getListeners(RewardAdManager.instance).containsKey(ad.getAdId())) {
            RewardLoadListener listener = RewardAdManager.getListeners(RewardAdManager.instance).get(ad.getAdId());
            if (listener != null) {
                listener.onSucceed(ad);
            }
            RewardAdManager.getListeners(RewardAdManager.instance).remove(ad.getAdId());
        } else {
            RewardAdManager.getCache(RewardAdManager.instance).add(ad);
        }

    }

    @Override
    public void onFailed(String adid, String message) {
        // A failure is passed on only once no loader holds the id; until then the stored listener
        // is kept for a later result.
        Iterator<RewardAdLoader> iterator = RewardAdManager.getLoaders(RewardAdManager.instance).iterator();
        // 仍有加载器持有该广告位时不回调
        while (iterator.hasNext()) {
            RewardAdLoader it = (RewardAdLoader)iterator.next();
            if (it.hasAdId(adid)) {
                return;
            }
        }

        if (RewardAdManager.getListeners(RewardAdManager.instance).containsKey(adid)) {
            RewardLoadListener listener = RewardAdManager.getListeners(RewardAdManager.instance).get(adid);
            if (listener != null) {
                listener.onFailed(adid, message);
            }

            // Removing the entry means the next showRewardAd for this id starts a fresh wait.
            RewardAdManager.getListeners(RewardAdManager.instance).remove(adid);
        }

    }
}
