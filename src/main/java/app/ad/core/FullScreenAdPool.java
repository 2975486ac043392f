/*
 * First-in, first-out store of loaded full-screen ads: addAd appends, and takeAd removes and
 * returns the oldest, or null when empty.
 */
package app.ad.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

final public class FullScreenAdPool {
    final private List<Ad> ads = new ArrayList<>();


    public void addAd(Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        ads.add(ad);
    }

    public Ad takeAd() {
        if(ads.size() == 0) {
            return null;
        } else {
            return ads.remove(0);
        }
    }
}
