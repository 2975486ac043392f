/*
 * Requests a full-screen video ad for a placement from the ad SDK and delivers it through the core
 * AdLoadListener, wrapped in TtFullScreenVideoAdWrapper. The inherited adIds set refuses a repeat
 * request for an id until a callback clears it. The error, load and cached callbacks each remove
 * the id. Success is reported when the ad loads, not when its video is cached.
 */
package ad.tt

import android.app.Activity
import android.content.Context
import app.ad.core.AdLoadListener
import app.ad.core.AdLoader
import app.ads.UserSession
import app.ads.AppUtils
import app.ads.EventTracker
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class TtFullScreenVideoLoader @JvmOverloads constructor(val context: Context, val vender: String = "TT") : AdLoader(context, vender) {

    override fun requestAd(adId: String, listener: AdLoadListener, activity: Activity?) {
        if (adIds.contains(adId)) {
            listener.onFailed(adId, "WPFullScreenRewardVideoAdLoader $adId is loading ad")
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
        adNative?.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String) {
                adIds.remove(adId)
                // Logs the same event format as the other loaders: the prefix-stripped, lowercased
                // id, an underscore, then the error code.
                EventTracker.INSTANCE.trackEvent(context, "TTErrorLog", "${adId.removePrefix("AD_PLACEMENT_").toLowerCase()}_$code")
                listener.onFailed(adId, "WPFullScreenRewardVideoAdLoader $adId load failed code:$code, message:$message")

            }

            override fun onFullScreenVideoAdLoad(videoAd: TTFullScreenVideoAd) {
                adIds.remove(adId)
                val wrapper = TtFullScreenVideoAdWrapper(adId, vender, System.currentTimeMillis(), videoAd)
                listener.onSucceed(wrapper)
            }

            // If onFullScreenVideoAdLoad ran first, the id is already gone; removing an absent
            // element leaves the collection unchanged.
            override fun onFullScreenVideoCached() {
                adIds.remove(adId)

            }
        })
    }
}
