/*
 * Loads a native ad for one placement through WinLib and hands it to the caller wrapped in a
 * NativeAdRenderer. loadAd needs a host activity and refuses an id that is already in the
 * inherited adIds set. It then marks the id, inflates an empty container and passes both to WinLib
 * through a Setting whose listener reports back. The load and error callbacks both remove the id,
 * so a repeat request is refused only while one is in flight. Show and click events come later and
 * reach the renderer once it exists.
 */
package ad.express.bjx

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ad.express.AdLoadListener
import app.ad.express.AdPool
import com.synolix.weather.R
import com.synolix.weather.WPApplication
import com.pw.WinLib
import com.pw.us.AdInfo
import com.pw.us.IAdListener
import com.pw.us.Setting

class BjxExpressAdLoader @JvmOverloads constructor(private val context: Context, val vender: String = "BJX") : AdPool(context, vender) {


    override fun loadAd(adId: String, listener: AdLoadListener, activity: Activity?) {

        // Without a host activity nothing is requested and the listener is told the load failed;
        // the id is not marked as loading.
        val hostActivity = activity ?: run {
            listener.onFailed(adId, "WPBJXExpressAdLoader $adId activity is null")
            return
        }
        // A duplicate request fails at once instead of being queued, and the first request keeps
        // running.
        if (adIds.contains(adId)) {
            listener.onFailed(adId, "WPBJXExpressAdLoader $adId is loading ad,Return!")
            return
        }
        adIds.add(adId)

        // Inflated without a parent from the application context; the same view goes to WinLib
        // through setAdViewGroup and to the renderer built in onLoaded.
        val container = View.inflate(WPApplication.appContext, R.layout.layout_ad_express_bjx, null) as ViewGroup

        val setting = Setting(hostActivity, 1, adId, object : IAdListener {

            // Stays null until onLoaded runs, so show, click and error events that arrive earlier
            // are dropped.
            private var renderer: NativeAdRenderer? = null

            override fun onShowed() {
                renderer?.onAdViewed()
            }

            override fun onDownloadStarted() {
            }

            override fun onDownloadFinished(adName: String?) {
            }

            override fun onInstalled() {
            }

            override fun onClicked() {
                renderer?.onAdClicked()
            }

            override fun onLoaded(adInfo: AdInfo, setting: Setting) {
                adIds.remove(adId)
                val adRenderer = NativeAdRenderer(adId, vender, System.currentTimeMillis(), container, adInfo, setting)
                renderer = adRenderer
                listener.onSucceed(adRenderer)
            }

            override fun onError(message: String?) {
                adIds.remove(adId)
                renderer?.onAdFailed(message!!)
                listener.onFailed(adId, "WPBJXExpressAdLoader $adId onError")
            }
        })
        setting.setAdViewGroup(container)
        WinLib.load(hostActivity, setting)
    }
}
