/*
 * Adapts a loaded splash ad to the app's SplashAd. show registers the SDK listener first, then
 * clears the container and adds the splash view, so only one splash view sits in it at a time.
 * Clicks and shows map straight to the callback, and both close paths pass an empty message.
 */
package ad.tt

import android.view.View
import android.view.ViewGroup
import app.ad.splash.SplashAd
import app.ad.splash.SplashCallback
import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 * Wraps a loaded TTSplashAd; show puts its view into the container, and skip and time-over close
 * the splash with that reason.
 */
class TtSplashAdWrapper constructor(
    adId: String,
    vender: String,
    time: Long,
    private val splashAd: TTSplashAd
) : SplashAd(adId, vender, time) {

    override fun show(container: ViewGroup, callback: SplashCallback) {
        splashAd.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                callback.onAdClicked()
            }

            override fun onAdShow(view: View?, type: Int) {
                callback.onAdViewed()
            }

            override fun onAdSkip() {
                callback.onAdClose(SplashCallback.CloseReason.SKIP, "")
            }

            // A countdown that runs out is told apart from a user skip only by the close reason.
            override fun onAdTimeOver() {
                callback.onAdClose(SplashCallback.CloseReason.TIME_OVER, "")
            }
        })
        container.removeAllViews()
        container.addView(splashAd.getSplashView())
    }
}
