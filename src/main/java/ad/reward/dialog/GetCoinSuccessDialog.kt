/*
 * Shows a full-screen reward dialog announcing coinAmount coins, plays the coin sound and, when
 * the ad SDK is enabled, loads an express ad. A pulsing double-coin button is shown only when ads
 * are enabled and doubleCoinType is 1, and it hands control to the caller's double-coin listener.
 * The close button stays locked behind a 3-second countdown timer, which afterwards turns it into
 * a close icon and makes the dialog cancelable. On dismissal the animator and timer are stopped,
 * the loaded ad is asked to preload and the caller's dismiss listener runs.
 */
package ad.reward.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.weather.ad.AdSdk
import app.ad.express.AdLoadListener
import app.ad.express.AdViewListener
import app.ad.express.BaseAd
import app.ad.express.ExpressAdManager
import app.ads.EventTracker
import app.dialog.FullScreenAdDialog
import app.ads.AppLogger
import com.synolix.weather.BaseActivity
import com.synolix.weather.R

/**
 * doubleCoinType 1 enables the doubling offer; any other value hides the double-coin button.
 */
class GetCoinSuccessDialog(private var activity: BaseActivity, private val coinAmount: Int, private val doubleCoinType: Int) :
    FullScreenAdDialog(activity) {

    private var animator: ValueAnimator? = null
    /**
     * Kept after a successful load so the dismiss listener can call preload on it; it stays null
     * if loading failed or was skipped.
     */
    private var expressAd: BaseAd? = null
    private var doubleCoinListener: (() -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    fun setDoubleCoinListener(listener: (() -> Unit)) {
        doubleCoinListener = listener
    }

    fun setDismissListener(listener: (() -> Unit)) {
        dismissListener = listener
    }

    fun loadExpressAd() {
        AppLogger.INSTANCE.debugWithTag("GetCoinSuccessAlert", "开始加载广告")
        ExpressAdManager.INSTANCE.loadAd(object : AdLoadListener {

            override fun onSucceed(ad: BaseAd) {
                // Stored before display so it is available to the dismiss listener even if showing
                // the ad fails.
                expressAd = ad
                findViewById<FrameLayout>(R.id.adContainer)?.removeAllViews()
                findViewById<FrameLayout>(R.id.container)?.visibility = View.VISIBLE
                ad.showInContainer(findViewById<FrameLayout>(R.id.adContainer),
                    object : AdViewListener {
                        override fun onAdViewed() {
                            // Each ad view or click is reported under two categories, one tied to
                            // the activity and one to this dialog.
                            EventTracker.INSTANCE.trackEvent(activity, "GetCoinClickRate", "GoldFirstViewed")
                            EventTracker.INSTANCE.trackEvent(context, "GetCoinSuccessAlert", "AdViewed")
                        }

                        override fun onAdClicked() {
                            EventTracker.INSTANCE.trackEvent(activity, "GetCoinClickRate", "GoldFirstClicked")
                            EventTracker.INSTANCE.trackEvent(context, "GetCoinSuccessAlert", "AdClicked")
                        }

                        override fun onAdFailed(message: String) {
                            EventTracker.INSTANCE.trackEvent(context, "GetCoinSuccessAlert", "AdFailed")
                        }

                    }, ownerActivity
                )
            }

            override fun onFailed(adPlacement: String, message: String) {
                EventTracker.INSTANCE.trackEvent(context, "GetCoinSuccessAlert", "AdFailed")
            }
        },
            ownerActivity)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_coin_success)
        // Without an enabled ad SDK no load is attempted, so expressAd stays null and the ad
        // container is never revealed.
        if (AdSdk.instance.isEnabled)
            loadExpressAd()
        window?.setDimAmount(0.9f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        setCancelable(false)
        activity.playCoinSound()
        window?.windowManager
        val display = window?.windowManager?.defaultDisplay
        val lp = window?.attributes
        // These explicit pixel sizes from the default display replace the MATCH_PARENT values set
        // just above.
        lp?.width = display?.width!!
        lp?.height = display?.height!!
        window?.attributes = lp
        findViewById<TextView>(R.id.getCoinTitle)?.text = "恭喜获得${coinAmount}金币"

        findViewById<Button>(R.id.closeButton)?.setOnClickListener {
            dismiss()
            // Closing with ads enabled and doubling offered starts the full-screen video ad after
            // the dialog is dismissed.
            if (AdSdk.instance.isEnabled && doubleCoinType == 1) {
                // 加载全屏视频
                loadFullScreenVideoAd()
            }
        }
        // Must come after setOnClickListener, which makes a view clickable; this keeps the close
        // button locked until the countdown's onFinish re-enables it.
        findViewById<Button>(R.id.closeButton)?.isClickable=false

        if (AdSdk.instance.isEnabled) {
            if (doubleCoinType == 1 ) {
                findViewById<Button>(R.id.doubleCoinButton)?.visibility =
                    View.VISIBLE
                findViewById<Button>(R.id.doubleCoinButton)?.setOnClickListener {
                    dismiss()
                    doubleCoinListener?.invoke()
                    EventTracker.INSTANCE.trackEvent(context, "GetCoinSuccessAlert", "DoubleCoinButtonClicked")
                }
                animator = ValueAnimator.ofFloat(1.0f, 1.1f)
                animator?.repeatCount = ValueAnimator.INFINITE
                animator?.repeatMode = ValueAnimator.REVERSE
                animator?.duration = 800
                animator?.addUpdateListener { animation ->
                    findViewById<Button>(R.id.doubleCoinButton)?.scaleX =
                        animation.animatedValue as Float
                    findViewById<Button>(R.id.doubleCoinButton)?.scaleY =
                        animation.animatedValue as Float
                }
                animator?.start()
            } else {
                findViewById<Button>(R.id.doubleCoinButton)?.visibility =
                    View.GONE
            }
        } else {
            findViewById<Button>(R.id.doubleCoinButton)?.visibility = View.GONE
        }

        // The timer is cancelled here so a dialog dismissed early does not have onFinish touch its
        // views later.
        setOnDismissListener {
            animator?.cancel()
            expressAd?.preload()
            dismissListener?.invoke()
            countDownTimer.cancel();
        }

        // 倒计时3秒
        countDownTimer.start();
        // The countDownTimer property is initialised during construction, so it already exists
        // when onCreate starts it.
        EventTracker.INSTANCE.trackEvent(context, "GetCoinSuccessAlert", "PageViewed")
    }
    /**
     * Runs for 2999 ms with a tick every 100 ms, shown as whole seconds rounded up.
     */
    private val countDownTimer: CountDownTimer = object:CountDownTimer(2999, 100){
        override fun onTick(millisUntilFinished: Long) {
            // millisUntilFinished / 1000 + 1 gives 2999 → 3, 1500 → 2, 400 → 1, so the label
            // counts 3, 2, 1.
            findViewById<Button>(R.id.closeButton)?.setText("${(millisUntilFinished/1000)+1}")
        }

        // Replaces the number with the close icon and unlocks both the button and back or outside
        // dismissal.
        override fun onFinish() {
            findViewById<Button>(R.id.closeButton)?.setText(null)
            findViewById<Button>(R.id.closeButton)?.isClickable=true
            findViewById<Button>(R.id.closeButton)?.setBackgroundResource(R.drawable.ic_close)
            setCancelable(true)
        }

    }

    companion object
}
