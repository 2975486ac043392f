/*
 * Full-screen alert showing a description, reward text, icon and an optional pulsing confirm
 * button, with an express ad loaded into its container. It opens uncancelable with a dead close
 * button; closeTimer counts down on that button, then turns it into a close icon and allows back
 * or outside dismissal. Confirming passes iconRes and the event id to the listener from
 * setOnConfirmListener. Closing with type 1 also calls loadFullScreenVideoAd. Any dismissal stops
 * the animator and timer and asks a loaded ad to preload.
 */
package app.ads

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ad.express.AdLoadListener
import app.ad.express.AdViewListener
import app.ad.express.BaseAd
import app.ad.express.ExpressAdManager
import app.dialog.FullScreenAdDialog
import com.synolix.weather.R

class CommonAlertDialog(
    context: Context,
    private val iconRes: Int,
    private val type: Int,
    private val desc: String,
    private val content: String,
    private val btnTxt: String,
    private val eventId: String
) : FullScreenAdDialog(context) {

    private var confirmListener: ((iconRes: Int, eventId: String) -> Unit)? = null
    private var closeCallback: (() -> Unit)? = null

    private var scaleAnimator: ValueAnimator? = null

    private var pageTag: String = "CommonShowAlert"

    private var adView: BaseAd? = null

    /**
     * Runs 2999 ms with 100 ms ticks and shows whole seconds left plus one: 2999 shows 3, 1500
     * shows 2 and 400 shows 1. Starting at 3000 would show 4 on the first tick.
     */
    private val closeTimer = object : CountDownTimer(2999, 100) {
        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(R.id.closeButton).text =
                (millisUntilFinished / 1000 + 1).toString()
        }

        // Only here do the close button and back or outside taps start working, so the user must
        // wait out the timer unless they confirm.
        override fun onFinish() {
            findViewById<Button>(R.id.closeButton).text = null
            findViewById<Button>(R.id.closeButton).isClickable = true
            findViewById<Button>(R.id.closeButton).setBackgroundResource(R.drawable.close_icon)
            setCancelable(true)
        }
    }

    fun setOnConfirmListener(listener: (iconRes: Int, eventId: String) -> Unit) {
        confirmListener = listener
    }

    /**
     * On success the ad is kept in adView for preloading on dismiss. The container is cleared so a
     * repeat load doesn't stack views, then shown, and the divider appears only once the ad
     * reports a view. A failed load changes nothing.
     */
    fun loadExpressAd() {
        ExpressAdManager.INSTANCE.loadAd(object : AdLoadListener {
            override fun onSucceed(ad: BaseAd) {
                adView = ad
                val adContainer = findViewById<FrameLayout>(R.id.adContainer)
                adContainer.removeAllViews()
                findViewById<FrameLayout>(R.id.container).visibility = View.VISIBLE
                ad.showInContainer(
                    findViewById(R.id.adContainer), object : AdViewListener {
                        override fun onAdViewed() {
                            //显示分割线
                            findViewById<View>(R.id.divisionLine).visibility = View.VISIBLE
                        }

                        override fun onAdClicked() {

                        }

                        override fun onAdFailed(message: String) {

                        }

                    }, ownerActivity
                )
            }

            override fun onFailed(adPlacement: String, message: String) {
            }
        }, ownerActivity)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_alert_confirm_dialog)

        // Runs after setContentView because the load callbacks look up views by id in this layout.
        loadExpressAd()

        // A transparent background and MATCH_PARENT size let the layout fill the screen over a 0.9
        // dim.
        window?.setDimAmount(0.9f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        // Back and outside taps can't close it either until closeTimer finishes.
        setCancelable(false)
        // From here on, pageTag is the tracking page name and the second argument passed to the
        // confirm listener.
        pageTag = eventId

        // 设置描述文本
        val descriptionTextView: TextView = findViewById(R.id.description)
        descriptionTextView.text = desc

        // 设置金币数量
        val getCoinTextView: TextView = findViewById(R.id.getMoney)
        getCoinTextView.text = content

        // 设置按钮文本
        val doubleCoinButton: Button = findViewById(R.id.doubleCoinButton)
        doubleCoinButton.text = btnTxt

        // 设置图标
        val calendarImageView: ImageView = findViewById(R.id.calendarImageView)
        calendarImageView.setImageResource(iconRes)

        // 关闭按钮点击事件

        findViewById<Button>(R.id.closeButton).setOnClickListener(object : View.OnClickListener {
            // dismiss runs first, so the dismiss listener's cleanup happens before closeCallback
            // and the full-screen video load.
            override fun onClick(view: View) {
                dismiss()
                closeCallback?.invoke()

                if (type == 1) {
                    loadFullScreenVideoAd()
                }
            }

        })
        // This must follow setOnClickListener, which marks the view clickable; closeTimer.onFinish
        // enables it again.
        findViewById<Button>(R.id.closeButton).isClickable = false

        // A blank button text hides the confirm button and skips the animator, which leaves only
        // the close path.
        if (btnTxt.isNotBlank()) {
            findViewById<Button>(R.id.doubleCoinButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.doubleCoinButton).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    confirmListener?.invoke(iconRes, pageTag)
                    EventTracker.INSTANCE.trackEvent(context, pageTag, "DoubleCoinButtonClicked")
                }
            })
            // Initialize ValueAnimator for scaling the button
            scaleAnimator =
                ValueAnimator.ofFloat(1.0f, 1.1f).apply {
                    // Scales from 1.0 to 1.1 over 800 ms and back, repeating without end, so one
                    // pulse takes 1.6 s; only the dismiss listener stops it.
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                    duration = 800
                    addUpdateListener { animation ->
                        findViewById<Button>(R.id.doubleCoinButton).scaleX =
                            animation.animatedValue as Float
                        findViewById<Button>(R.id.doubleCoinButton).scaleY =
                            animation.animatedValue as Float
                    }
                }
            scaleAnimator?.start()
        } else {
            findViewById<Button>(R.id.doubleCoinButton).visibility = View.GONE
        }
        this.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                scaleAnimator?.cancel()
                // adView stays null if the ad never loaded, so preload runs only after a
                // successful load.
                adView?.preload()
                // 取消计时器
                closeTimer.cancel()
            }
        })
        closeTimer.start()
        EventTracker.INSTANCE.trackEvent(context, pageTag, "PageViewed")
    }
}
