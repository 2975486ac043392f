/*
 * First-in, first-out store of express ads that loaded with no caller waiting: addAd appends the
 * ad and logs, and takeAd removes and returns the oldest, or null when empty.
 */
package app.ad.express;

import app.ads.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

final public class ExpressAdPool {
    final private List<BaseAd> ads = new ArrayList<>();

    public void addAd(BaseAd ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");

        ads.add(ad);
        Logger.INSTANCE.infoWithTag("ExpressAdLog", "WPExpressAdPool addAd() End ================================ ");
    }

    public BaseAd takeAd() {
        if(ads.size() == 0) {
            return null;
        } else {
            return ads.remove(0);
        }
    }
}
