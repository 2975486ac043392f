/*
 * Builds the event screen hosted by MainActivity: a grid of tappable images and buttons that each
 * open another activity, a pulsing entry card for the morning check-in match, and an express ad
 * slot. On every resume it fetches the match's homepage data with the user's token, parses it into
 * mMorncheckmatch and restarts the countdown, and it requests an ad into adContainer. The host
 * activity is captured in onAttach and is used by every click handler, tracker call and ad load.
 * onViewCreated wires the listeners and starts the animation, and onDestroyView stops the timer
 * and the animator.
 */
package com.synolix.weather.sky.morncheckmatch

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.weather.ad.AdSdk
import app.ad.express.AdLoadListener
import app.ad.express.AdViewListener
import app.ad.express.BaseAd
import app.ad.express.ExpressAdManager
import app.network.api.ApiClient
import app.network.api.JsonApiCallback
import app.ads.EventTracker
import app.ads.ColoredCountDownTimer
import app.ads.UserSession
import com.google.gson.Gson
import com.synolix.weather.MainActivity
import com.synolix.weather.R
import com.synolix.weather.common.HeshuiActivity
import com.synolix.weather.common.IdiomActivity
import com.synolix.weather.common.LuckyActivity
import com.synolix.weather.modules.collectmachine.CollectMachineActivity
import com.synolix.weather.modules.dawnnight.DawnNightSigninActivity
import com.synolix.weather.modules.scratch.ScratchActivity
import com.synolix.weather.modules.walkwhole.ClickWebviewActivity
import com.synolix.weather.modules.walkwhole.MobilephoneActivity
import com.synolix.weather.modules.yuan100.Yuan100Activity
import com.synolix.weather.sky.GuessWeatherWebviewActivity
import kotlinx.android.synthetic.main.fragment_event.*

class EventFragment : Fragment(), View.OnClickListener {
    companion object {
        /**
         * Event category passed to every trackEvent call in this class, so all ad outcomes here
         * are grouped under one name.
         */
        const val EVENT_ID = "HomeAd"
        const val DOUBLE_COINS_ENABLE = 1
        const val DOUBLE_COINS_DISABLE = 0
    }

    // Set in onAttach by casting the context, so attaching this fragment to any host other than
    // MainActivity throws a ClassCastException.
    private lateinit var activity: MainActivity
    val morncheckmatchRequest =
        ApiClient.RetrofitProvider.getRetrofit().create(MorncheckmatchRequest::class.java)
    // Stays null until the first successful homepage response, so taps on ll_morncheckmatch do
    // nothing before then.
    var mMorncheckmatch: Morncheckmatch? = null

    var btnAnimator: ValueAnimator? = null

    // Only one countdown writes into tvEnrolcountdown at a time; each new response cancels this
    // one before creating a replacement.
    var timer: ColoredCountDownTimer? = null

    // Chooses which request code onClick passes to DawnNightSigninActivity.start.
    var isMorningState:Boolean = true;

    // Synthetic view properties resolve against the fragment's inflated view, so this must run
    // after onCreateView, which is why it is called from onViewCreated.
    private fun initListener() {
        ivGuaGuaLe.setOnClickListener(this)
        ivDianDianDian.setOnClickListener(this)
        ivChouShouJi.setOnClickListener(this)
        ivLaoHuJi.setOnClickListener(this)
        iv_zhuanpan.setOnClickListener(this)
        iv_caichengyu.setOnClickListener(this)
        iv_100dajiangsai.setOnClickListener(this)
        iv_heshuidaka.setOnClickListener(this)
        iv_zaowandaka.setOnClickListener(this)
        iv_choushouji.setOnClickListener(this)
        btn_guess_weather.setOnClickListener(this)
        ll_morncheckmatch.setOnClickListener(this)
    }

    private fun loadExpressAd() {
        // When the SDK is disabled nothing is loaded and no ad chance is tracked.
        if (AdSdk.instance.isEnabled) {
            EventTracker.INSTANCE.trackEvent(activity, EVENT_ID, "AdChance")
            ExpressAdManager.INSTANCE.loadAd(object : AdLoadListener {
                override fun onFailed(adPlacement: String, message: String) {
                    // 加载失败
                    EventTracker.INSTANCE.trackEvent(activity, EVENT_ID, "AdFailed_NoFill")
                }

                override fun onSucceed(ad: BaseAd) {
                    // The load can finish after the view is gone, leaving adContainer null; the ad
                    // is then preloaded instead of shown.
                    if (adContainer == null) {
                        ad.preload()
                        return
                    }
                    // Clears the ad shown on a previous resume so ads do not stack in the
                    // container.
                    adContainer.removeAllViews()
                    ad.showInContainer(adContainer, object : AdViewListener {
                        override fun onAdClicked() {
                            EventTracker.INSTANCE.trackEvent(activity, EVENT_ID, "AdClicked")
                        }

                        override fun onAdFailed(message: String) {
                            EventTracker.INSTANCE.trackEvent(activity, EVENT_ID, "AdFailed_ShowFail")
                        }

                        override fun onAdViewed() {
                            EventTracker.INSTANCE.trackEvent(activity, EVENT_ID, "AdViewed")
                        }
                    }, activity)
                }
            }, activity)
        }
    }

    // Fetches the match summary and drives the enrolment or check-in countdown from it.
    private fun morncheckmatchinfo() {
        morncheckmatchRequest.morncheckmatchhomepage(
            UserSession.INSTANCE.getToken()
        ).enqueue(object : JsonApiCallback("morncheckmatchhomepage") {
            override fun onResponseSucceed(data: Any) {
                // The callback's data is turned back into a string and parsed by Gson into the
                // model.
                mMorncheckmatch = Gson().fromJson(data.toString(), Morncheckmatch::class.java)
                mMorncheckmatch?.let {
                    tvPeriod.text = "${it.period}期"
                    tvTotalprize.text = it.totalprize.toString()
                    timer?.cancel()
                    // Status "0" counts down to the enrolment deadline; any other value, including
                    // null, counts down to check-in. Countdowns arrive in seconds and are scaled
                    // to milliseconds, e.g. 90 becomes 90000.
                    if ("0" == it.enrolstatus) {
                        tvEnrolstatus.text = "免费报名"
                        timer = ColoredCountDownTimer(
                            it.enrolcountdown.toLong() * 1000,
                            41,
                            tvEnrolcountdown,
                            "离报名截止还有：",
                            Color.parseColor("#3774FF"), null
                        )
                    } else {
                        tvEnrolstatus.text = "已报名"
                        timer = ColoredCountDownTimer(
                            it.checkcountdown.toLong() * 1000,
                            41,
                            tvEnrolcountdown,
                            "打卡倒计时：",
                            Color.parseColor("#3774FF"), null
                        )
                    }

                    timer?.start()
                }
            }

        })
    }

    // Pulses the card between 100% and 110% size, 800 ms each way, reversing forever for a 1.6 s
    // cycle.
    private fun startButtonAnimation() {
        // Cancels any earlier animator so a recreated view does not end up with two animators
        // driving the same card.
        btnAnimator?.cancel()
        btnAnimator = ValueAnimator.ofFloat(1.0f, 1.1f)
        btnAnimator?.repeatCount = ValueAnimator.INFINITE
        btnAnimator?.repeatMode = ValueAnimator.REVERSE
        btnAnimator?.duration = 800
        btnAnimator?.addUpdateListener { animation ->
            ll_morncheckmatch.scaleX = animation.animatedValue as Float
            ll_morncheckmatch.scaleY = animation.animatedValue as Float
        }
        btnAnimator?.start()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_event, container, false)
    }

    // Dispatches on view id; two ids, ivChouShouJi and iv_choushouji, open the same activity, and
    // the match card opens only once data has loaded.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivGuaGuaLe -> {  (ScratchActivity.Companion).startActivity(activity)  }
            R.id.ivDianDianDian -> { (ClickWebviewActivity.Companion).startActivity(activity) }
            R.id.ll_morncheckmatch -> { mMorncheckmatch?.let { (MorncheckmatchActivity.Companion).startActivity(activity,it) } }
            R.id.ivChouShouJi, R.id.iv_choushouji -> { (MobilephoneActivity.Companion).startActivity(activity)  }
            R.id.btn_guess_weather -> { GuessWeatherWebviewActivity.startActivity(activity) }
            R.id.iv_zhuanpan -> { LuckyActivity.start(activity) }
            R.id.iv_caichengyu -> { IdiomActivity.start(activity) }
            R.id.iv_100dajiangsai -> { Yuan100Activity.startActivity(activity) }
            R.id.iv_heshuidaka -> { HeshuiActivity.start(activity) }
            R.id.ivLaoHuJi -> { CollectMachineActivity.startActivity(activity) }
            R.id.iv_zaowandaka -> { if(isMorningState) DawnNightSigninActivity.start(activity, 1001) else DawnNightSigninActivity.start(activity, 1002) }
        }
    }

    // Runs on every return to the screen, so the match data, countdown and ad are refreshed each
    // time.
    override fun onResume() {
        super.onResume()
        morncheckmatchinfo()
        loadExpressAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        startButtonAnimation()
    }

    // The timer and the infinite animator keep updating views of the destroyed layout unless
    // stopped here.
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        btnAnimator?.cancel()
    }
}
