/*
 * Outcome of a load: a loaded ad, or a failure naming its placement.
 */
package app.ad.reward;

public interface RewardLoadListener {
    void onSucceed(BaseRewardAd ad);
    void onFailed(String adPlacement, String message);
}
