/*
 * Requests a splash ad from the ad SDK and passes it to the SplashLoadListener, wrapped in
 * TtSplashAdWrapper. The constructor sets the inherited adId property to "TT", but load uses its
 * own adId parameter, which shadows that property. An error, a timeout or a load ends each
 * request. Each of them clears the id from adIds before notifying, so a repeat call is refused
 * only while a request is pending.
 */
package ad.tt

import android.app.Activity
import android.content.Context
import app.ad.splash.SplashAdLoader
import app.ad.splash.SplashLoadListener
import app.ads.AppUtils
import app.ads.EventTracker
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd

class TtSplashAdLoader constructor(val context: Context) : SplashAdLoader(context) {

    init {
        adId = "TT"
    }

    override fun load(adId: String, listener: SplashLoadListener, activity: Activity?) {
        if (adIds.contains(adId)) {
            listener.onFailed(adId, "WPTTSplashAdLoader is loading ad")
            return
        }
        adIds.add(adId)
        val adSlot = com.bytedance.sdk.openadsdk.AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true)
                .setImageAcceptedSize(AppUtils.getScreenWidth(), AppUtils.getScreenHeight())
                .build()

        val create = TtAdSdkInitializer.createAdNative(context)

        create?.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                adIds.remove(adId)
                EventTracker.INSTANCE.trackEvent(context, "TTErrorLog", "${adId.removePrefix("AD_PLACEMENT_").toLowerCase()}_$code")
                listener.onFailed(adId, "WPTTSplashAdLoader load ad failed code:$code, message:$message")

            }

            override fun onSplashAdLoad(ttSplashAd: TTSplashAd?) {
                adIds.remove(adId)
                // A null splash ad is reported as a failure even though it came through the load
                // callback.
                if (ttSplashAd == null) {
                    listener.onFailed(adId, "WPTTSplashAdLoader load ad == null")
                    return
                }
                // The vendor is given as "TT" here because this loader has no vender property.
                val wrapper = TtSplashAdWrapper(adId, "TT", System.currentTimeMillis(), ttSplashAd)
                listener.onSucceed(wrapper)
            }

            override fun onTimeout() {
                adIds.remove(adId)
                // A timeout is logged under the same event name, with timeout in place of a
                // numeric code; for example, home_timeout.
                EventTracker.INSTANCE.trackEvent(context, "TTErrorLog", "${adId.removePrefix("AD_PLACEMENT_").toLowerCase()}_timeout")
                listener.onFailed(adId, "WPTTSplashAdLoader load ad time out")
            }
        })
    }
}
