/*
 * Adapts a loaded full-screen video ad to the app's Ad type. show installs a new interaction
 * listener on the SDK ad, then starts playback in the given activity, so each show replaces the
 * listener from the one before.
 */
package ad.tt

import android.app.Activity
import app.ad.core.Ad
import app.ad.core.AdInteractionListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * Wraps a loaded TTFullScreenVideoAd and forwards its play events to the listener given to show.
 */
class TtFullScreenVideoAdWrapper constructor(
    adId: String,
    vender: String,
    time: Long,
    private val videoAd: TTFullScreenVideoAd
) : Ad(adId, vender, time, null) {

    /**
     * The listener is set before playback starts so that the first show event is not missed.
     */
    override fun show(listener: AdInteractionListener, activity: Activity) {
        videoAd.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                listener.onAdViewed()
            }

            override fun onAdVideoBarClick() {
                listener.onAdClicked()
            }

            override fun onAdClose() {
                listener.onAdClose()
            }

            override fun onVideoComplete() {
                listener.onVideoComplete()
            }

            // A skip is not passed on to the listener.
            override fun onSkippedVideo() {
            }
        })
        videoAd.showFullScreenVideoAd(activity)
    }
}
