/*
 * Outcome of a splash load: a loaded ad, or a failure naming its placement.
 */
package app.ad.splash;

public interface SplashLoadListener {
    void onSucceed(SplashAd ad);
    void onFailed(String adPlacement, String message);
}
