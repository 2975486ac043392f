/*
 * Shows a full-screen, non-cancelable notice that a coin exchange has hit its limit, offering a
 * watch-video path to continue. The constructor's limitType chooses the title, description and
 * confirm-button text, and its label also names every tracked event. onCreate loads an express ad
 * into the dialog's container, wires the two buttons and starts a pulsing animation on the confirm
 * button. A caller sets the confirm listener before the dialog is shown, because the confirm
 * button invokes it and then dismisses the dialog.
 */
package ad.reward.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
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
import app.rewards.RandomCoinsLimiter
import com.synolix.weather.R

/**
 *
 * 限额提示弹窗
 *
 */
class CoinsLimitDialog(context: Context,
                       private val limitType: LimitType,
                       private val coinAmount: Int) : FullScreenAdDialog(context) {

    /**
     * Drives the confirm button's pulse; it repeats forever, so the dismiss listener must cancel
     * it.
     */
    private var animator: ValueAnimator? = null
    /**
     * Set by the caller; it stays null when never set, and then confirming only dismisses the
     * dialog.
     */
    private var confirmListener: (() -> Unit)? = null

    fun setConfirmListener(listener: (() -> Unit)) {
        confirmListener = listener
    }

    /**
     * Requests one express ad; the container is revealed only in onSucceed, so on failure it keeps
     * whatever visibility the layout gave it.
     */
    fun loadExpressAd() {
        ExpressAdManager.INSTANCE.loadAd(object : AdLoadListener {
            override fun onFailed(adPlacement: String, message: String) {
            }

            override fun onSucceed(ad: BaseAd) {
                // Clears any previously shown ad so a second successful load does not stack views
                // in the container.
                findViewById<FrameLayout>(R.id.adContainer)?.removeAllViews()
                findViewById<FrameLayout>(R.id.container)?.visibility = View.VISIBLE
                ad.showInContainer(findViewById<FrameLayout>(R.id.adContainer),
                    object : AdViewListener {
                        override fun onAdViewed() {
                            // The separator line appears only once the ad has actually been
                            // viewed, not merely loaded.
                            findViewById<View>(R.id.divisionLine)?.visibility = View.VISIBLE
                        }

                        override fun onAdClicked() {
                        }

                        override fun onAdFailed(message: String) {
                        }

                    }, ownerActivity
                )
            }
        },
            ownerActivity)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_coins_limit)
        loadExpressAd()
        // Heavy dimming plus a transparent, match-parent window lets the layout fill the screen
        // over the dimmed activity.
        window?.setDimAmount(0.9f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params

        // Steps text embeds coinAmount in the button; random-coins text instead embeds the daily
        // limit read from RandomCoinsLimiter at creation time.
        when (limitType) {
            LimitType.STEPS_LIMIT -> {
                findViewById<TextView>(R.id.titleTextView)?.text = "步数兑换超过限额"
                findViewById<TextView>(R.id.descTextView)?.text = "需要观看视频才能继续兑换"
                findViewById<Button>(R.id.confirmButton)?.text = "看视频兑换${coinAmount}金币"
            }
            LimitType.RANDOM_COINS_LIMIT -> {
                findViewById<TextView>(R.id.titleTextView)?.text = "随机金币兑换超过限额"
                findViewById<TextView>(R.id.descTextView)?.text =
                    "当天领取随机金币超过${(RandomCoinsLimiter.INSTANCE.getDailyLimit())}，需要看视频才能继续兑换"
                findViewById<Button>(R.id.confirmButton)?.text = "看视频继续兑换"
            }
            else-> {

            }
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside taps are ignored, so only the close or confirm button can end
        // the dialog.
        setCancelable(false)

        findViewById<Button>(R.id.closeButton)?.setOnClickListener {
            dismiss()
            // The event category is built from the enum label, e.g. STEPS_LIMIT gives
            // "GetStepCoinsLimitAlert".
            EventTracker.INSTANCE.trackEvent(context, "Get${limitType.label}CoinsLimitAlert", "CloseButtonClicked")
        }
        findViewById<Button>(R.id.confirmButton)?.setOnClickListener {
            // The caller's action runs before dismissal, while the dialog is still showing.
            confirmListener?.invoke()
            dismiss()
            EventTracker.INSTANCE.trackEvent(context, "Get${limitType.label}CoinsLimitAlert", "ConfirmButtonClicked")
        }

        // Scales between 1.0 and 1.1, reversing every 800 ms, so one full grow-and-shrink cycle
        // takes 1.6 s.
        animator = ValueAnimator.ofFloat(1.0f, 1.1f)
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.repeatMode = ValueAnimator.REVERSE
        animator?.duration = 800
        animator?.addUpdateListener { animation ->
            findViewById<Button>(R.id.confirmButton)?.scaleX = animation.animatedValue as Float
            findViewById<Button>(R.id.confirmButton)?.scaleY = animation.animatedValue as Float
        }
        animator?.start()

        setOnDismissListener {
            // Stops the infinite animation so it does not keep updating views of a dismissed
            // dialog.
            animator?.cancel()
        }
        EventTracker.INSTANCE.trackEvent(context, "Get${limitType.label}CoinsLimitAlert", "PageViewed")
    }

    /**
     * label is inserted into tracking event names, "Step" or "Random".
     */
    enum class LimitType(val label: String) {
        STEPS_LIMIT("Step"), RANDOM_COINS_LIMIT("Random")
    }
}
