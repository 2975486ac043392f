/*
 * Routes the result of a load started by SplashAdManager.preload. A loaded ad goes to a caller who
 * stored a listener for its id while the load ran, or else into the queue. A failure is passed on
 * only once no loader holds the id, and it is passed on unchanged, without the wrapping the load
 * listener adds.
 */
package app.ad.splash;

import java.util.Iterator;

public final class SplashManagerPreloadListener implements SplashLoadListener {

    @Override
    public void onSucceed(SplashAd ad) {
        if (SplashAdManager.getListeners(SplashAdManager.instance).containsKey(ad.getAdId())) {
            SplashLoadListener listener = (SplashLoadListener)SplashAdManager.getListeners(SplashAdManager.instance).get(ad.getAdId());
            if (listener != null) {
                listener.onSucceed(ad);
            }

            // Removing the entry after the callback means a second result for the same id goes to
            // the queue.
            SplashAdManager.getListeners(SplashAdManager.instance).remove(ad.getAdId());
        } else {
            SplashAdManager.getCache(SplashAdManager.instance).add(ad);
        }

    }

    @Override
    public void onFailed(String adPlacement, String message) {
        Iterator<SplashAdLoader> iterator = SplashAdManager.getLoaders(SplashAdManager.instance).iterator();

        // 仍有加载器持有该广告位时不回调
        while (iterator.hasNext()) {
            SplashAdLoader it = (SplashAdLoader) iterator.next();
            if (it.hasAdId(adPlacement)) {
                // Returning here keeps the listener stored, so a later success for this id still
                // reaches it.
                return;
            }
        }

        if (SplashAdManager.getListeners(SplashAdManager.instance).containsKey(adPlacement)) {
            SplashLoadListener listener = (SplashLoadListener)SplashAdManager.getListeners(SplashAdManager.instance).get(adPlacement);
            if (listener != null) {
                listener.onFailed(adPlacement, message);
            }

            SplashAdManager.getListeners(SplashAdManager.instance).remove(adPlacement);
        }

    }
}
