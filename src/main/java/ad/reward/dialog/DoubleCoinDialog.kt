/*
 * Builds a full-screen, dimmed dialog from the coin-success layout with a fixed title, then loads
 * an express ad into its ad container. While the ad loads, a countdown keeps both the close button
 * and the back press disabled. The countdown timer is the shared state: onCreate starts it, each
 * tick writes the remaining seconds onto the close button, its finish unlocks closing, and the
 * dismiss listener cancels it. A failed ad load changes nothing in the layout.
 */
package ad.reward.dialog

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.ad.express.AdLoadListener
import app.ad.express.AdViewListener
import app.ad.express.BaseAd
import app.ad.express.ExpressAdManager
import app.dialog.FullScreenAdDialog
import com.synolix.weather.R

/**
 * Shown once a doubled reward has been credited: no amount and no further doubling, an express ad
 * below, and the close button locked for about three seconds like the other coin dialogs.
 */
class DoubleCoinDialog(activity: Activity) : FullScreenAdDialog(activity) {

    /**
     * Ticks every 100 ms over 2999 ms, and the label is whole seconds rounded up: 2950 ms shows 3,
     * 1500 shows 2 and 400 shows 1.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(2999, 100) {
        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(R.id.closeButton)?.text = "${(millisUntilFinished / 1000) + 1}"
        }

        // Only here does the button become clickable and the dialog cancelable, with the number
        // replaced by the close icon.
        override fun onFinish() {
            findViewById<Button>(R.id.closeButton)?.text = null
            findViewById<Button>(R.id.closeButton)?.isClickable = true
            findViewById<Button>(R.id.closeButton)?.setBackgroundResource(R.drawable.ic_close)
            setCancelable(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_coin_success)
        window?.setDimAmount(0.9f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        setCancelable(false)
        findViewById<TextView>(R.id.getCoinTitle)?.text = "恭喜获得双倍金币"

        ExpressAdManager.INSTANCE.loadAd(object : AdLoadListener {
            override fun onSucceed(ad: BaseAd) {
                findViewById<FrameLayout>(R.id.adContainer)?.removeAllViews()
                // The container is made visible only on success, so after a failed load it keeps
                // its inflated visibility.
                findViewById<FrameLayout>(R.id.container)?.visibility = View.VISIBLE
                ad.showInContainer(findViewById<FrameLayout>(R.id.adContainer), object : AdViewListener {
                    override fun onAdViewed() {
                    }

                    override fun onAdClicked() {
                    }

                    override fun onAdFailed(message: String) {
                    }
                }, ownerActivity)
            }

            override fun onFailed(adPlacement: String, message: String) {
            }
        }, ownerActivity)

        findViewById<Button>(R.id.closeButton)?.setOnClickListener { dismiss() }
        findViewById<Button>(R.id.closeButton)?.isClickable = false
        // Cancelling on dismiss stops later ticks from writing to the views of a closed dialog.
        setOnDismissListener { countDownTimer.cancel() }
        countDownTimer.start()
    }
}
