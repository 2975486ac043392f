/*
 * Routes the result of a load started by showRewardAd. A loaded ad goes to the listener stored
 * under its id, or else into the shared queue. A failure reaches that listener only once no loader
 * holds the id.
 */
package app.ad.reward;

import java.util.Iterator;

public final class RewardManagerLoadListener implements RewardLoadListener {

    @Override
    public void onSucceed(BaseRewardAd ad) {
        // The entry is removed after the callback, so a second result for the same id goes to the
        // queue instead.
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
    public void onFailed(String adPlacement, String message) {
        // Returning early leaves the listener in the map, so a later success for the same id can
        // still reach it.
        Iterator<RewardAdLoader> iterator = RewardAdManager.getLoaders(RewardAdManager.instance).iterator();
        // 仍有加载器持有该广告位时不回调
        while (iterator.hasNext()) {
            RewardAdLoader it = (RewardAdLoader)iterator.next();
            if (it.hasAdId(adPlacement)) {
                return;
            }
        }

        // A failure for a placement with no stored listener is dropped silently.
        if (RewardAdManager.getListeners(RewardAdManager.instance).containsKey(adPlacement)) {
            RewardLoadListener listener = RewardAdManager.getListeners(RewardAdManager.instance).get(adPlacement);
            if (listener != null) {
                listener.onFailed(adPlacement, message);
            }

            RewardAdManager.getListeners(RewardAdManager.instance).remove(adPlacement);
        }

    }
}
