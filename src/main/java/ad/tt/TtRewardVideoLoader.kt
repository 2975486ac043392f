/*
 * Requests a reward video ad for a placement from the ad SDK and returns it through a
 * RewardLoadListener, wrapped in TtRewardVideoAdWrapper. The slot asks for full-screen images and
 * carries the current user id along with the reward name and amount. The inherited adIds set
 * blocks a repeat request for an id until the error, load or cached callback removes it. The
 * listener hears only about errors and loads.
 */
package ad.tt

import android.app.Activity
import android.content.Context
import app.ad.reward.RewardAdLoader
import app.ad.reward.RewardLoadListener
import app.ads.UserSession
import app.ads.AppUtils
import app.ads.EventTracker
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class TtRewardVideoLoader @JvmOverloads constructor(val context: Context, val vender: String = "TT") : RewardAdLoader(context, vender) {


    override fun load(adId: String, listener: RewardLoadListener, activity: Activity?) {
        if (adIds.contains(adId)) {
            listener.onFailed(adId, "WPTTRewardVideoAdLoader $adId is loading ad")
            return
        }
        adIds.add(adId)
        val adSlot = AdSlot.Builder()
                .setCodeId(adId) // adId
                .setSupportDeepLink(true)
                .setImageAcceptedSize(AppUtils.getScreenWidth(), AppUtils.getScreenHeight())
                .setRewardName("金币") // 奖励的名称
                .setOrientation(1)
                .setUserID(UserSession.INSTANCE.getUserId())
                .setRewardAmount(60) // 奖励的数量

                .build()
        val adNative = TtAdSdkInitializer.createAdNative(context)
        adNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                adIds.remove(adId)
                // For example, AD_PLACEMENT_REWARD with code 40006 is logged as reward_40006.
                EventTracker.INSTANCE.trackEvent(context, "TTErrorLog", "${adId.removePrefix("AD_PLACEMENT_").toLowerCase()}_$code")
                listener.onFailed(adId, "WPTTRewardVideoAdLoader $adId load failed code:$code, message:$message")

            }

            // Success is reported here, without waiting for onRewardVideoCached.
            override fun onRewardVideoAdLoad(videoAd: TTRewardVideoAd) {
                adIds.remove(adId)
                val wrapper = TtRewardVideoAdWrapper(adId, vender, System.currentTimeMillis(), videoAd)
                listener.onSucceed(wrapper)
            }

            override fun onRewardVideoCached() {

                // Only clears the id; the listener is not told that the video is cached, and a
                // second removal leaves the collection unchanged.
                adIds.remove(adId)
            }
        })
    }
}
