/*
 * Wraps a loaded native ad together with the inflated layout it is shown in, and relays view
 * events to whoever shows it. showInContainer stores the caller's AdViewListener, binds the ad's
 * title, media, source and call to action into the layout, then adds that layout to the container.
 * The class is itself an AdViewListener, so its click, failure and view callbacks forward to the
 * stored listener. Before showInContainer runs, they do nothing. preload has no work because the
 * ad is already loaded.
 */
package ads.provider.huawei

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.ad.express.AdViewListener
import app.ad.express.BaseAd
import com.huawei.hms.ads.nativead.MediaView
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeView
import com.synolix.weather.R

class HuaweiNativeAd constructor(
    adId: String,
    vender: String,
    time: Long,
    private val adContainer: ViewGroup,
    private val nativeAd: NativeAd
) : BaseAd(adId, vender, time), AdViewListener {

    private var listener: AdViewListener? = null

    override fun preload() {
    }

    override fun showInContainer(container: ViewGroup, listener: AdViewListener, activity: Activity?) {
        this.listener = listener
        // The layout passed to the constructor must have a NativeView at its root; otherwise this
        // cast throws ClassCastException.
        val nativeView = adContainer as NativeView
        bindNativeView(nativeAd, nativeView)
        // A View that already has a parent cannot be added again, so showing this instance a
        // second time without removing the layout would throw IllegalStateException.
        container.addView(adContainer)

    }

    fun bindNativeView(nativeAd: NativeAd, nativeView: NativeView) {

        // The child views are registered by id first so that the getters below return them; the
        // layout must contain all four ids.
        nativeView.setTitleView(nativeView.findViewById(R.id.ad_title))
        nativeView.setMediaView(nativeView.findViewById<View>(R.id.ad_media) as MediaView)
        nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source))
        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action))

        (nativeView.getTitleView() as TextView).text = nativeAd.getTitle()

        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent())

        if (nativeAd.getAdSource() != null) {
            (nativeView.getAdSourceView() as TextView).text = nativeAd.getAdSource()
        }
        // A missing source or call to action hides its view with INVISIBLE, which keeps its space
        // in the layout.
        nativeView.getAdSourceView().visibility = if (nativeAd.getAdSource() != null) View.VISIBLE else View.INVISIBLE

        if (nativeAd.getCallToAction() != null) {
            (nativeView.getCallToActionView() as Button).text = nativeAd.getCallToAction()
        }
        nativeView.getCallToActionView().visibility = if (nativeAd.getCallToAction() != null) View.VISIBLE else View.INVISIBLE

        // Called last, after every asset view is registered and filled.
        nativeView.setNativeAd(nativeAd)
    }


    override fun onAdClicked() {
        listener?.onAdClicked()

    }

    override fun onAdFailed(message: String) {
        listener?.onAdFailed(message)

    }

    override fun onAdViewed() {
        listener?.onAdViewed()

    }
}
