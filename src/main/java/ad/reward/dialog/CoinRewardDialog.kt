/*
 * Shows a full-screen, non-cancelable dialog announcing the awarded coins, with the close button
 * locked by a countdown timer for about three seconds. When the ad SDK is enabled it loads an
 * express ad into the dialog's ad container. If withDoubleCoinButton is 1, it also shows a pulsing
 * double-coin button that dismisses the dialog and invokes the listener given to
 * setDoubleCoinListener. In that same mode, the close button also calls the inherited
 * loadFullScreenVideoAd. Dismissing cancels the animator and timer and calls preload on any loaded
 * ad.
 */
package ad.reward.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.weather.ad.AdSdk
import app.ad.express.AdLoadListener
import app.ad.express.AdViewListener
import app.ad.express.BaseAd
import app.ad.express.ExpressAdManager
import app.ads.AppLogger
import app.ads.EventTracker
import app.dialog.FullScreenAdDialog
import com.synolix.weather.BaseActivity
import com.synolix.weather.R

/**
 * 获得金币时弹出的提示对话框
 */
class CoinRewardDialog(private val activity: BaseActivity, private val coins: Int, private val withDoubleCoinButton: Int, adPlacement: String) :
    FullScreenAdDialog(activity) {

    companion object {
    }
    private var pulseAnimator: ValueAnimator? = null
    /**
     * Invoked only from the double-coin button's click handler, after dismiss; if it is null, that
     * click just dismisses and tracks.
     */
    private var doubleCoinListener: (() -> Unit)? = null
    /**
     * Stays null until an ad loads, so the preload call in the dismiss listener does nothing when
     * loading failed.
     */
    private var expressAd: BaseAd? = null
    fun setDoubleCoinListener(listener: (() -> Unit)) {
        this.doubleCoinListener = listener
    }

    /**
     * Runs 2999 ms with 100 ms ticks and shows the whole seconds left, rounded up: l=2999 gives
     * 2999/1000+1 = 3, l=1500 gives 2, l=50 gives 1.
     */
    private val timer = object : CountDownTimer(2999, 100) {
        override fun onTick(l: Long) {
            findViewById<Button>(R.id.closeButton).text = ((l / 1000) + 1).toString()
        }

        // Until this runs, the dialog is non-cancelable because onCreate turns cancelling off, so
        // the finished timer is the only way the close button and back gesture become usable.
        override fun onFinish() {
            findViewById<Button>(R.id.closeButton).text = null
            findViewById<Button>(R.id.closeButton).isClickable = true
            findViewById<Button>(R.id.closeButton).setBackgroundResource(R.drawable.btn_bg)
            // 允许标准关闭（手势或返回键）
            setCancelable(true)
        }
    }

    fun loadExpressAd() {
        AppLogger.INSTANCE.debugWithTag("GetRandomCoinSuccessAlert", "开始加载广告")
        ExpressAdManager.INSTANCE.loadAd(object : AdLoadListener {
            override fun onSucceed(ad: BaseAd) {
                // Stored before display so the dismiss listener can reach it.
                expressAd = ad
                // 清空容器
                findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
                // 显示广告
                findViewById<FrameLayout>(R.id.container).isVisible = true
                // Click and view callbacks log to both the coin click-rate category and this
                // dialog's own category; a display failure logs only the latter.
                findViewById<FrameLayout>(R.id.adContainer).let {
                    ad.showInContainer(it, object : AdViewListener {
                        override fun onAdClicked() {
                            EventTracker.INSTANCE.trackEvent(activity, "GetCoinClickRate", "GoldFirstClicked")
                            EventTracker.INSTANCE.trackEvent(context, "GetRandomCoinSuccessAlert", "AdClicked")
                        }
                        override fun onAdFailed(message: String) {
                            EventTracker.INSTANCE.trackEvent(context, "GetRandomCoinSuccessAlert", "AdFailed")
                        }
                        override fun onAdViewed() {
                            EventTracker.INSTANCE.trackEvent(activity, "GetCoinClickRate", "GoldFirstViewed")
                            EventTracker.INSTANCE.trackEvent(context, "GetRandomCoinSuccessAlert", "AdViewed")
                        }
                    }, ownerActivity)
                }
            }
            // A load failure only tracks the event and leaves the container as the layout defines
            // it.
            override fun onFailed(adPlacement: String, message: String) {
                EventTracker.INSTANCE.trackEvent(context, "GetRandomCoinSuccessAlert", "AdFailed")
            }
        }, ownerActivity)
    }

    /**
     * The content view must be set before any findViewById call, including those in the ad
     * callbacks started by loadExpressAd just below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coin_victory_dialog)

        if (AdSdk.instance.isEnabled()) {
            loadExpressAd()
        }
        window?.setDimAmount(0.9f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        // ====== 核心设置 ======
        // 禁止任何方式取消（包括点击外部和返回键）
        setCancelable(false)

        // The sound plays on every creation, before any view is filled in.
        activity.playCoinSound()

        // For example, coins=50 gives "恭喜获得50金币".
        findViewById<TextView>(R.id.getCoinTitle).text = "恭喜获得$coins" + "金币"
        // The video ad starts only when ads are enabled and withDoubleCoinButton is exactly 1; 0
        // or 2 skip it.
        findViewById<Button>(R.id.closeButton).setOnClickListener {
            dismiss()
            if(AdSdk.instance.isEnabled() && withDoubleCoinButton == 1) {
                loadFullScreenVideoAd()
            }
        }
        // Set after setOnClickListener, which makes the view clickable again; clicks stay ignored
        // until the timer's onFinish.
        findViewById<Button>(R.id.closeButton).isClickable = false
        if (AdSdk.instance.isEnabled()) {
            // Only the value 1 shows the button; every other value hides it, as does a disabled
            // SDK.
            if (withDoubleCoinButton == 1) {
                //显示金币翻倍按钮
                findViewById<Button>(R.id.doubleCoinButton).isVisible = true
                findViewById<Button>(R.id.doubleCoinButton).setOnClickListener {
                    dismiss()
                    // 触发外部监听器
                    doubleCoinListener?.invoke()
                    EventTracker.INSTANCE.trackEvent(context, "GetRandomCoinSuccessAlert", "DoubleCoinButtonClicked")
                }

                // 翻倍按钮缩放动画
                pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.1f).apply {
                    // Scales between 1.0 and 1.1, taking 800 ms each way, until the dismiss
                    // listener cancels it.
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                    duration = 800
                    addUpdateListener { animator ->
                        findViewById<Button>(R.id.doubleCoinButton).scaleX = animator.animatedValue as Float
                        findViewById<Button>(R.id.doubleCoinButton).scaleY = animator.animatedValue as Float
                    }
                    start()
                }
            } else {
                findViewById<Button>(R.id.doubleCoinButton).isVisible = false
            }
        } else {
            findViewById<Button>(R.id.doubleCoinButton).isVisible = false
        }

        // 清理动画和回调
        setOnDismissListener {
            // Runs on every dismiss path (close button, double-coin button, or cancel after
            // unlock), so the animator and timer stop touching the dialog's views.
            pulseAnimator?.cancel()
            expressAd?.preload()
            timer.cancel()
        }

        // Started last, after the close button has been locked.
        timer.start()
        EventTracker.INSTANCE.trackEvent(context, "GetRandomCoinSuccessAlert", "PageViewed")
    }

    // 监听器未被保存
    fun setCloseListener(listener: (() -> Unit)) {
    }
}
