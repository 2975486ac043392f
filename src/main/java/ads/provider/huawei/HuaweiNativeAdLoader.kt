/*
 * Loads one native ad per placement through the Huawei ads NativeAdLoader and returns it wrapped
 * in HuaweiNativeAd, together with a freshly inflated layout. A host activity is required. Without
 * one, or when the id is already in the inherited adIds set, the listener gets a failure at once.
 * The loaded listener and the AdListener both remove the id before reporting.
 */
package ads.provider.huawei

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ad.express.AdLoadListener
import app.ad.express.AdPool
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.synolix.weather.R
import com.synolix.weather.WPApplication

class HuaweiNativeAdLoader @JvmOverloads constructor(private val context: Context, val vender: String = "BJX") : AdPool(context, vender) {


    override fun loadAd(adId: String, listener: AdLoadListener, activity: Activity?) {
        // Without an activity nothing is requested and the listener is told the load failed.
        val hostActivity = activity ?: run {
            listener.onFailed(adId, "HuaweiNativeAdLoader $adId activity is null")
            return
        }
        if (adIds.contains(adId)) {
            listener.onFailed(adId, "WPBJXExpressAdLoader $adId is loading ad,Return!")
            return
        }
        adIds.add(adId)
        // Inflated once per request, before loading, so the wrapper built in onNativeAdLoaded
        // receives a layout that has no parent yet.
        val container = View.inflate(WPApplication.appContext, R.layout.layout_ad_express_huawei, null) as ViewGroup
        val builder = AdParam.Builder()
        // Keyed by the host activity and the placement id; both listeners are attached before
        // build().
        val loader = NativeAdLoader.Builder(hostActivity, adId)
                // 设置原生广告加载监听
                .setNativeAdLoadedListener(object : NativeAd.NativeAdLoadedListener {

                    private var nativeAd: HuaweiNativeAd? = null

                    override fun onNativeAdLoaded(ad: NativeAd) {
                        adIds.remove(adId)
                        val wrapper = HuaweiNativeAd(adId, vender, System.currentTimeMillis(), container, nativeAd = ad)
                        nativeAd = wrapper
                        listener.onSucceed(wrapper)
                    }
                })
                .setAdListener(object : AdListener() {
                    // Only the numeric error code is available here, and it is carried in the
                    // failure message.
                    override fun onAdFailed(errorCode: Int) {
                        adIds.remove(adId)
                        listener.onFailed(adId, "HuaweiNativeAdLoader $adId load failed, code $errorCode")
                    }
                })
                // 原生广告加载监听设置完成，构建NativeAdLoader对象
                .build()
        // The AdParam uses the builder's defaults; the request starts here, and results come back
        // through the listeners above.
        loader.loadAd(builder.build())
    }

}
