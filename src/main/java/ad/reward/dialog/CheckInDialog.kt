/*
 * Shows a full-screen check-in dialog announcing the coin reward, with an optional express ad and,
 * in one mode, a pulsing double-coin button. onCreate sets everything up. The dialog starts
 * uncancelable with an inert close button. closeTimer counts down and then re-enables closing. The
 * double-coin button dismisses the dialog and passes the reward to the listener from
 * setResultListener. Any dismissal stops the animator and timer and asks a loaded ad to preload.
 */
package ad.reward.dialog

import android.animation.ValueAnimator
import android.content.Context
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
import app.ads.EventTracker
import app.dialog.FullScreenAdDialog
import app.weather.ad.AdSdk
import com.synolix.weather.R

class CheckInDialog(context: Context, private val reward: Int, private val doubleCoinMode: Int) : FullScreenAdDialog(context) {

    private var resultListener: ((reward: Int, reason: String) -> Unit)? = null
    private var closeCallback: (() -> Unit)? = null
    private var animator: ValueAnimator? = null

    private var adView: BaseAd? = null

    /**
     * Label is whole seconds left, rounded up by integer division: 2999 shows 3, 1500 shows 2, 200
     * shows 1. A total of 2999 instead of 3000 keeps the first label at 3 instead of 4.
     */
    private val closeTimer = object : CountDownTimer(2999, 100) {
        override fun onFinish() {
            // Clears the countdown digits and turns the button into a normal blue close button.
            findViewById<Button>(R.id.closeButton).text = null
            findViewById<Button>(R.id.closeButton).isClickable = true
            findViewById<Button>(R.id.closeButton).setBackgroundResource(R.drawable.base_blue_button)
            setCancelable(true)
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(R.id.closeButton).text = (millisUntilFinished / 1000 + 1).toString()
        }
    }

    fun setResultListener(listener: (reward: Int, reason: String) -> Unit) {
        resultListener = listener
    }

    fun loadExpressAd() {
        ExpressAdManager.INSTANCE.loadAd(object : AdLoadListener {
            override fun onSucceed(ad: BaseAd) {
                // Kept so the dismiss listener can call preload on it.
                adView = ad
                findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
                findViewById<FrameLayout>(R.id.container).visibility = View.VISIBLE

                // The ad container stays visible unless showing fails; divisionLine appears only
                // once the ad is reported as viewed.
                ad.showInContainer(findViewById(R.id.adContainer), object : AdViewListener {
                    override fun onAdViewed() {
                        findViewById<View>(R.id.divisionLine).visibility = View.VISIBLE
                    }

                    override fun onAdClicked() {
                    }

                    override fun onAdFailed(message: String) {
                        findViewById<FrameLayout>(R.id.container).visibility = View.GONE
                    }
                }, ownerActivity)
            }

            // If loading fails, the whole ad block is hidden, leaving just the reward content.
            override fun onFailed(adPlacement: String, message: String) {
                findViewById<FrameLayout>(R.id.container).visibility = View.GONE
            }
        }, ownerActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_checkin)

        if (AdSdk.instance.isEnabled()) {
            loadExpressAd()
        }

        window?.setDimAmount(0.9f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        // Back and outside taps can't close it either until closeTimer finishes.
        setCancelable(false)

        findViewById<TextView>(R.id.getMoney).text = "获得${reward}金币"

        // setOnClickListener makes a view clickable, so isClickable must be cleared after it to
        // keep the button inert until closeTimer finishes.
        findViewById<Button>(R.id.closeButton).apply {
            setOnClickListener {
                dismiss()
                closeCallback?.invoke()
            }
            isClickable = false
        }

        // The double-coin button stays only when ads are enabled and doubleCoinMode is 1; every
        // other case hides it.
        if (AdSdk.instance.isEnabled()) {
            if (doubleCoinMode == 1) {
                findViewById<Button>(R.id.doubleCoinButton).setOnClickListener {
                    dismiss()
                    // The listener receives the base reward with the reason "CheckInAlert".
                    resultListener?.invoke(reward, "CheckInAlert")
                    EventTracker.INSTANCE.trackEvent(context, "CheckInAlert", "DoubleCoinButtonClicked")
                }
                // Scales the button from 1 to 1.1 and back, 800 ms each way, until the dismiss
                // listener cancels it.
                animator = ValueAnimator.ofFloat(1f, 1.1f).apply {
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                    duration = 800
                    addUpdateListener {
                        findViewById<Button>(R.id.doubleCoinButton).scaleX = it.animatedValue as Float
                        findViewById<Button>(R.id.doubleCoinButton).scaleY = it.animatedValue as Float
                    }
                    start()
                }
            } else {
                findViewById<Button>(R.id.doubleCoinButton).visibility = View.GONE
            }
        } else {
            findViewById<Button>(R.id.doubleCoinButton).visibility = View.GONE
        }

        // Runs for every dismissal path, so the endless animator and the timer stop even if the
        // close button was never enabled.
        setOnDismissListener {
            animator?.cancel()
            adView?.preload()
            closeTimer.cancel()
        }

        closeTimer.start()

        EventTracker.INSTANCE.trackEvent(context, "CheckInAlert", "PageViewed")
    }
}
