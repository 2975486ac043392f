package ad.tt

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.ad.express.AdViewListener
import app.ad.express.BaseAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Wraps a loaded TTNativeExpressAd; showInContainer puts its view into the container and renders
 * it, and the SDK's show, click and render-failure events go to the given listener.
 */
class TtNativeExpressAdWrapper constructor(
    adId: String,
    vender: String,
    time: Long,
    private val expressAd: TTNativeExpressAd
) : BaseAd(adId, vender, time) {

    override fun preload() {
    }

    override fun showInContainer(container: ViewGroup, listener: AdViewListener, activity: Activity?) {
        expressAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                listener.onAdClicked()
            }

            override fun onAdShow(view: View?, type: Int) {
                listener.onAdViewed()
            }

            override fun onRenderFail(view: View?, message: String?, code: Int) {
                listener.onAdFailed("WPTTExpressAd $adId onRenderFail code:$code, message:$message")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            }
        })
        container.removeAllViews()
        container.addView(expressAd.getExpressAdView())
        expressAd.render()
    }
}
