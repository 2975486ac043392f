/*
 * Routes the result of a load started by showSplashAd. A loaded ad goes to the listener stored
 * under its id, or else into the queue. A failure goes straight to that listener.
 */
package app.ad.splash;

public final class SplashManagerLoadListener implements SplashLoadListener {


    @Override
    public void onSucceed(SplashAd ad) {
        if (SplashAdManager.getListeners(SplashAdManager.instance).containsKey(ad.getAdId())) {
            SplashLoadListener listener = (SplashLoadListener) SplashAdManager.getListeners(SplashAdManager.instance).get(ad.getAdId());
            if (listener != null) {
                listener.onSucceed(ad);
            }
            SplashAdManager.getListeners(SplashAdManager.instance).remove(ad.getAdId());
        } else {
            SplashAdManager.getCache(SplashAdManager.instance).add(ad);
        }

    }

    @Override
    public void onFailed(String adPlacement, String message) {
        // Unlike the preload listener, this does not check the loaders first, so the failure is
        // reported and the entry removed even while a loader still holds the id.
        if (SplashAdManager.getListeners(SplashAdManager.instance).containsKey(adPlacement)) {
            SplashLoadListener listener = (SplashLoadListener) SplashAdManager.getListeners(SplashAdManager.instance).get(adPlacement);
            if (listener != null) {
                // Wraps the message: placement X with message timeout gives "load ad failed,
                // callback listener, placement:X, message:timeout".
                listener.onFailed(adPlacement, "load ad failed, callback listener, placement:" + adPlacement + ", message:" + message);
            }

            SplashAdManager.getListeners(SplashAdManager.instance).remove(adPlacement);
        }

    }
}
