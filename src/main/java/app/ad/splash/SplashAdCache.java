/*
 * Holds loaded splash ads in arrival order; poll takes the oldest, or returns null when the queue
 * is empty.
 */
package app.ad.splash;

import java.util.ArrayList;
import java.util.List;

public final class SplashAdCache {
    public final List<SplashAd> ads = new ArrayList<SplashAd>();

    public final void add(SplashAd ad) {
        ads.add(ad);
    }

    public final SplashAd poll() {
        return ads.size() == 0 ? (SplashAd) null : (SplashAd) ads.remove(0);
    }

}
