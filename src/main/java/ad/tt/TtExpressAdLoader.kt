/*
 * Requests one native express ad per placement from the ad SDK and passes the first returned ad to
 * the caller, wrapped in TtNativeExpressAdWrapper. The inherited adIds set blocks a second request
 * for an id until the SDK answers. Both onError and onNativeExpressAdLoad clear the id before
 * notifying the listener. The requested view width follows the screen width minus a margin on each
 * side.
 */
package ad.tt

import android.app.Activity
import android.content.Context
import app.ad.express.AdLoadListener
import app.ad.express.AdPool
import app.ads.AppUtils
import app.ads.EventTracker
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.synolix.weather.R

class TtExpressAdLoader @JvmOverloads constructor(val context: Context, val vender: String = "TT") : AdPool(context, vender) {
    override fun loadAd(adId: String, listener: AdLoadListener, activity: Activity?) {
        if (adIds.contains(adId)) {
            listener.onFailed(adId, "WPTTExpressAdLoader $adId is loading ad")
            return
        }
        adIds.add(adId)
        // 可以根据设备，屏幕密度，自定义 ImageAcceptedSize & ExpressViewAcceptedSize
        val expressWidth = AppUtils.px2dp(AppUtils.getScreenWidth() - context.resources.getDimension(R.dimen.space_16) * 2).toFloat()
        val adSlot = AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, 0f)
                .setImageAcceptedSize(expressWidth.toInt(), 320)
                .build()
        val createAdNative = TtAdSdkInitializer.createAdNative(context)
        createAdNative?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                adIds.remove(adId)
                // The event is keyed by the placement id with its AD_PLACEMENT_ prefix removed,
                // lowercased, plus the code; for example, AD_PLACEMENT_HOME with code 20001 gives
                // home_20001.
                EventTracker.INSTANCE.trackEvent(context, "TTErrorLog", "${adId.removePrefix("AD_PLACEMENT_").toLowerCase()}_$code")
                listener.onFailed(adId, "WPTTExpressAdLoader load failed code:$code, message:$message")

            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                adIds.remove(adId)
                // A null or empty list counts as a failure, and only the first ad is wrapped.
                if (ads == null || ads.isEmpty()) {
                    listener.onFailed(adId, "WPTTExpressAdLoader load ads == null || ads.isEmpty()")
                    return
                }
                val wrapper = TtNativeExpressAdWrapper(adId, vender, System.currentTimeMillis(), ads.first())
                listener.onSucceed(wrapper)
            }
        })
    }
}
