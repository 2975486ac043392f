/*
 * Base for a loaded reward ad, holding the id by which the manager matches it to a waiting
 * listener.
 */
package app.ad.reward;

import android.app.Activity;

abstract public class BaseRewardAd {
    // 广告id
    public final String adId;

    public BaseRewardAd(String adid, String vender, long expirationTimestamp) {
        adId = adid;
    }

    abstract public void show(RewardCallback callback, Activity context);

    public final String getAdId() {
        return adId;
    }
}
