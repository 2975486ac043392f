/*
 * Base for a loaded splash ad: its id matches it to a waiting listener, and show draws it into a
 * container.
 */
package app.ad.splash;

import android.view.ViewGroup;

abstract public class SplashAd {
    // 广告id
    public final String adId;

    public SplashAd(String adid, String vender, long expirationTimestamp) {
        adId = adid;
    }

    abstract public void show(ViewGroup container, SplashCallback callback);

    public final String getAdId() {
        return adId;
    }
}
