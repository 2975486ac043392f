/*
 * Holds loaded reward ads in arrival order; poll takes the oldest, or returns null when the queue
 * is empty.
 */
package app.ad.reward;

import java.util.ArrayList;
import java.util.List;

public final class RewardAdCache {
     public final List<BaseRewardAd> ads = new ArrayList<BaseRewardAd>();

    public final void add(BaseRewardAd ad) {
        ads.add(ad);
    }

    public final BaseRewardAd poll() {
        return ads.size() == 0 ? (BaseRewardAd) null : (BaseRewardAd)this.ads.remove(0);
    }

}
