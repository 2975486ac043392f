/*
 * Adapts a loaded reward video to the app's BaseRewardAd: show sets the SDK listener, then starts
 * playback in the given activity. Play events go straight to the callback, and a verified reward
 * also updates a count kept in the default MMKV store.
 */
package ad.tt

import android.app.Activity
import app.ad.reward.BaseRewardAd
import app.ad.reward.RewardCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.tencent.mmkv.MMKV

/**
 * Wraps a loaded TTRewardVideoAd and forwards its play events to the callback given to show.
 */
class TtRewardVideoAdWrapper constructor(
    adId: String,
    vender: String,
    time: Long,
    private val videoAd: TTRewardVideoAd
) : BaseRewardAd(adId, vender, time) {

    override fun show(callback: RewardCallback, context: Activity) {
        videoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                callback.onAdViewed()
            }

            override fun onAdVideoBarClick() {
                callback.onAdClicked()
            }

            override fun onAdClose() {
                callback.onAdClose()
            }

            override fun onVideoComplete() {
                callback.onVideoComplete()
            }

            // A playback error reaches the callback as onAdFailed, with the ad id in the message.
            override fun onVideoError() {
                callback.onAdFailed("WPTTRewardVideoAd $adId onVideoError")
            }

            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                // An unverified reward returns early, so the callback hears nothing and the count
                // is unchanged.
                if (!rewardVerify) return
                // Count today's rewarded views, up to 10, and remember the last one
                val count = MMKV.defaultMMKV().getInt("MMKV_TODAY_REWARDVIDEO_COUNT", 0)
                // At 10 the count and time stop changing, but onRewardVerify is still called: a
                // stored 9 becomes 10, and a stored 10 stays 10.
                if (count < 10) {
                    MMKV.defaultMMKV().putLong("MMKV_LAST_REWARDVIDEO_TIME", System.currentTimeMillis())
                    MMKV.defaultMMKV().putInt("MMKV_TODAY_REWARDVIDEO_COUNT", count + 1)
                }
                callback.onRewardVerify()
            }

            override fun onSkippedVideo() {
            }
        })
        videoAd.showRewardVideoAd(context)
    }
}
