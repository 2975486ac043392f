package app.ad.reward;

import java.util.ArrayList;
import java.util.List;

public final class RewardAdCache {
     public final List<RewardAd2> ads = new ArrayList<RewardAd2>();

    public final void add(RewardAd2 ad) {
        ads.add(ad);
    }

    /**
     * First in, first out: returns the oldest ad, or null when empty.
     */
    public final RewardAd2 poll() {
        return ads.size() == 0 ? (RewardAd2) null : (RewardAd2)this.ads.remove(0);
    }

}
