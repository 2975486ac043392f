/*
 * Runs a scratch-card coin screen. Each resume shows the session's coin balance and asks the
 * lottery API for the current card, which Gson parses into scratchcardResponse and initViewData
 * binds to the scratch view, eight icon tiles and a remaining-count label. When the scratch view
 * reports completion, fetchcoins sends a signed claim, adds the coins to UserSession locally and
 * opens a result dialog. The doubling path plays a rewarded video through loadVideoAd and then
 * claims again with isDouble set to 1. Bobbing animators are kept in itemAnimators and cancelled
 * before each rebind and on destroy, while isFinishGGK and isLoadVideoaded are flags shared
 * between the callbacks and onResume.
 */
package com.synolix.weather.modules.scratch

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.weather.ad.AdSdk
import app.ad.reward.BaseRewardAd
import app.ad.reward.RewardAdManager
import app.ad.reward.RewardCallback
import app.ad.reward.RewardLoadListener
import ad.reward.dialog.DoubleCoinDialog
import ad.reward.dialog.GetCoinSuccessDialog
import app.network.api.ApiClient
import app.network.api.GgLotteryApi
import app.network.api.JsonApiCallback
import app.ads.AppUtils
import app.ads.EventTracker
import app.ads.Logger
import app.ads.UserSession
import app.dialog.FullScreenAdDialog
import com.google.gson.Gson
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import com.synolix.weather.common.SingleTopIntent
import com.synolix.weather.modules.getit.GetitActivity
import lib.crypto.CipherUtil
import kotlin.random.Random

/**
 * 领金币 - 刮刮照
 */
class ScratchFragment : Fragment(), View.OnClickListener {

    companion object {
        const val TAG = "ScratchcardFragment"
    }

    /**
     * Set to true only by the gglottery error path with code 1230; once true, finishing a scratch
     * shows the out-of-tries toast instead of claiming, and nothing here resets it.
     */
    private var isFinishGGK: Boolean = false

    /**
     * Latest card from gglottery; it stays null until the first successful response, so a scratch
     * completed before then only shows the toast.
     */
    private var scratchcardResponse: ScratchcardResponse? = null

    /**
     * Every animator started by startViewAnimator, held so stopAllAnimator can cancel them all,
     * since they repeat forever otherwise.
     */
    private val itemAnimators = mutableListOf<ValueAnimator>()

    private val scratchcardRequest: GgLotteryApi =
        ApiClient.RetrofitProvider.getRetrofit().create(GgLotteryApi::class.java)

    /**
     * Starts true; the scratch listener sets it to false, and the next onResume with display == 1
     * flips it back and plays one video, so each completed scratch triggers that video at most
     * once.
     */
    private var isLoadVideoaded = true

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(2131427560, container, false)
    }

    override fun onDestroy() {
        // Animators repeat infinitely and keep writing translationY to their views, so they are
        // cancelled before the fragment goes away.
        stopAllAnimator()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Read from the session on each resume, so coins that fetchcoins added locally show up
        // after returning from a dialog or an ad.
        requireView().findViewById<TextView>(R.id.tv_icon).text = UserSession.INSTANCE.points.toString() + "金币"
        if (scratchcardResponse != null) {
            if (scratchcardResponse!!.display == 1 && !isLoadVideoaded) {
                isLoadVideoaded = true
                loadVideoAd {}
            }
        }
        // The card is requested again on every resume, so the views are rebound whenever the user
        // comes back to this screen.
        gglottery()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.btn_withdraw).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_times).setOnClickListener(this)
        requireView().findViewById<ScratchView>(R.id.ggk)
            .setListener(object : ScratchView.OnGuaGuaKaCompleteListener {
                override fun complete() {
                    // Arms the one-time video check in onResume, whether or not a claim follows.
                    isLoadVideoaded = false
                    if (!isFinishGGK && scratchcardResponse != null) {
                        try {
                            val scratchcardResponse = scratchcardResponse!!
                            val lotteryitemid = scratchcardResponse.lotteryitemid
                            // The card's isdouble becomes enDouble, which picks the dialog in
                            // showCheckinAlert; if it is not numeric, the catch below drops the
                            // claim without any message.
                            val isdouble =
                                scratchcardResponse.isdouble.toInt()

                            // The third argument 0 marks a first claim; only the doubling path
                            // sends 1.
                            fetchcoins(
                                lotteryitemid,
                                isdouble,
                                0,
                                scratchcardResponse.coins
                            )
                        } catch (e: NumberFormatException) {
                        }
                    } else {
                        Toast.makeText(
                            context,
                            "今天的刮奖次数已用完，明天再来哦",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    fun fetchcoins(iLotteryItemId: Int, enDouble: Int, isDouble: Int, coins: Int) {
        val timestamp = System.currentTimeMillis() / 1000
        // Example with item 5, first claim, time in seconds:
        // "lotteryitemid=5&isdouble=0&timestamp=<seconds>". Only isDouble is signed, never
        // enDouble.
        val tempParameter =
            "lotteryitemid=$iLotteryItemId&isdouble=$isDouble&timestamp=$timestamp"
        // The signed string is the only claim data sent besides the token, so the item id, flag
        // and timestamp travel inside it.
        val sign = CipherUtil.encrypt(tempParameter, "YOUR_SIGN_KEY")
        scratchcardRequest.fetchcoins(UserSession.INSTANCE.token, sign.toString())
            .enqueue(object : JsonApiCallback("fetchcoins") {
                override fun onResponseSucceed(data: Any) {
                    // The balance grows by the card's coins value, not by anything read from the
                    // response data.
                    UserSession.INSTANCE.points = UserSession.INSTANCE.points + coins
                    // The lambda runs only after a rewarded video verifies in the doubling dialog.
                    // It calls fetchcoins again with enDouble 0 and isDouble 1, so the second
                    // success adds coins again and shows the DoubleCoinDialog branch instead of
                    // offering doubling once more.
                    showCheckinAlert(coins, enDouble) {
                        fetchcoins(iLotteryItemId,0, 1, coins)
                    }
                }
            })
    }


    /**
     * Seven drawables; initViewData picks one at random on each bind, and (0..6) covers every
     * index.
     */
    private var imageList =
        listOf(2131165564, 2131165565, 2131165566, 2131165567, 2131165568, 2131165569, 2131165570)

    /**
     * Maps icon 0 to 6 and the selected flag to one of two drawables. For example, icon 2 with
     * selected 1 gives 2131165585, and an unknown icon falls back to the same drawable as
     * unselected icon 6.
     */
    private fun getImageId(iconlist: Iconlist): Int {
        return when (iconlist.icon) {
            0 -> if (iconlist.selected == 0) 2131165574 else 2131165575
            1 -> if (iconlist.selected == 0) 2131165578 else 2131165579
            2 -> if (iconlist.selected == 0) 2131165584 else 2131165585
            3 -> if (iconlist.selected == 0) 2131165580 else 2131165581
            4 -> if (iconlist.selected == 0) 2131165576 else 2131165577
            5 -> if (iconlist.selected == 0) 2131165582 else 2131165583
            6 -> if (iconlist.selected == 0) 2131165572 else 2131165573
            else -> 2131165572
        }
    }

    private fun gglottery() {
        val token = UserSession.INSTANCE.token
        scratchcardRequest.fetchGgLottery(token).enqueue(object : JsonApiCallback("gglottery") {
            // The base handling runs first, then the message is shown only while the fragment is
            // still attached to a context.
            override fun onErrorMsg(msg: String, errorCode: Int) {
                super.onErrorMsg(msg, errorCode)
                context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
                if (errorCode == 1230) {
                    // The view may already be destroyed when the reply arrives, hence the
                    // null-safe lookups.
                    view?.findViewById<FrameLayout>(R.id.fl_cover)?.visibility = View.VISIBLE
                    isFinishGGK = true
                }
            }

            override fun onResponseSucceed(data: Any) {
                // The payload is turned back into text and re-parsed, so its fields must match
                // ScratchcardResponse's names.
                scratchcardResponse = Gson().fromJson(data.toString(), ScratchcardResponse::class.java)
                // Binding is skipped when the view is gone; the next resume requests the card
                // again.
                if (view != null) initViewData()
            }
        })
    }

    /**
     * 绑定数据
     */
    private fun initViewData() {
        if (scratchcardResponse != null) {
            // The scratch view gets maxcoins as text, a random background from imageList, and the
            // card's icon always drawn as selected.
            requireView().findViewById<ScratchView>(R.id.ggk).initData(
                scratchcardResponse!!.maxcoins.toString(),
                imageList[(0..6).random(Random)],
                getImageId(Iconlist(scratchcardResponse!!.icon, 1))
            )
            val tvTimes = requireView().findViewById<TextView>(R.id.tv_times)
            tvTimes.text = "剩余" + scratchcardResponse!!.residuetimes + "张免费"

            // A count of zero shows the cover; nothing here hides it again when the count later
            // rises.
            if (scratchcardResponse?.residuetimes == 0) {
                val viewById = requireView().findViewById<FrameLayout>(R.id.fl_cover)
                viewById.visibility = View.VISIBLE
            }

            // The card must have at least eight iconlist entries, or this indexing throws.
            requireView().findViewById<ImageView>(R.id.iv_1).setImageResource(getImageId(scratchcardResponse!!.iconlist[0]))
            requireView().findViewById<ImageView>(R.id.iv_2).setImageResource(getImageId(scratchcardResponse!!.iconlist[1]))
            requireView().findViewById<ImageView>(R.id.iv_3).setImageResource(getImageId(scratchcardResponse!!.iconlist[2]))
            requireView().findViewById<ImageView>(R.id.iv_4).setImageResource(getImageId(scratchcardResponse!!.iconlist[3]))
            requireView().findViewById<ImageView>(R.id.iv_5).setImageResource(getImageId(scratchcardResponse!!.iconlist[4]))
            requireView().findViewById<ImageView>(R.id.iv_6).setImageResource(getImageId(scratchcardResponse!!.iconlist[5]))
            requireView().findViewById<ImageView>(R.id.iv_7).setImageResource(getImageId(scratchcardResponse!!.iconlist[6]))
            requireView().findViewById<ImageView>(R.id.iv_8).setImageResource(getImageId(scratchcardResponse!!.iconlist[7]))

            // Old animators are cancelled first so repeated resumes do not stack several animators
            // on the same tiles.
            stopAllAnimator()
            var position = 0
            // The counter maps list order to tiles fl_1 through fl_8; entries past the eighth
            // match no branch and are ignored.
            scratchcardResponse?.iconlist?.forEach { iconlist ->
                when (position) {
                    0 -> {
                        setItemView(iconlist, requireView().findViewById(R.id.fl_1), requireView().findViewById(R.id.iv_1))
                    }
                    1 -> {
                        setItemView(iconlist, requireView().findViewById(R.id.fl_2), requireView().findViewById(R.id.iv_2))
                    }
                    2 -> {
                        setItemView(iconlist, requireView().findViewById(R.id.fl_3), requireView().findViewById(R.id.iv_3))
                    }
                    3 -> {
                        setItemView(iconlist, requireView().findViewById(R.id.fl_4), requireView().findViewById(R.id.iv_4))
                    }
                    4 -> {
                        setItemView(iconlist, requireView().findViewById(R.id.fl_5), requireView().findViewById(R.id.iv_5))
                    }
                    5 -> {
                        setItemView(iconlist, requireView().findViewById(R.id.fl_6), requireView().findViewById(R.id.iv_6))
                    }
                    6 -> {
                        setItemView(iconlist, requireView().findViewById(R.id.fl_7), requireView().findViewById(R.id.iv_7))
                    }
                    7 -> {
                        setItemView(iconlist, requireView().findViewById(R.id.fl_8), requireView().findViewById(R.id.iv_8))
                    }
                }
                position++
            }

            // The ll_9 view always bobs, whatever the card says.
            startViewAnimator(requireView().findViewById(R.id.ll_9))

            requireView().findViewById<TextView>(R.id.tv_item_coin).text =
                "" + scratchcardResponse!!.coins + "金币"
        }
    }

    private fun setItemView(
            iconlist: Iconlist,
            frameLayou: FrameLayout,
            imageView: ImageView
    ) {
        // Selected tiles both bob and get the second background, while unselected tiles keep still
        // with the first.
        if (iconlist.selected == 1) {
            startViewAnimator(imageView)
            frameLayou.setBackgroundResource(2131165339)
        } else {
            frameLayou.setBackgroundResource(2131165338)
        }
    }

    /**
     * When the ad SDK is disabled, verifyListener runs at once, so the reward path continues
     * without a video. Otherwise it runs only from onRewardVerify, and closing, clicking or
     * failing never calls it.
     */
    fun loadVideoAd(verifyListener: () -> Unit) {
        val isEnabled = AdSdk.instance.isEnabled()
        if (!isEnabled) {
            verifyListener.invoke()
            return
        }

        Logger.INSTANCE.infoWithTag("WMLog", "loadVideoAd()")
        // The toast appears before the ad request starts, so it also shows when no ad is filled.
        Toast.makeText(context, "加载中，请稍等", Toast.LENGTH_LONG).show()
        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "AdChance")
        RewardAdManager.instance.showRewardAd(object : RewardLoadListener {
            override fun onSucceed(ad: BaseRewardAd) {
                Logger.INSTANCE.infoWithTag(
                    "WMLog",
                    "loadVideoAd() onSucceed() 得到广告"
                )
                val callback: RewardCallback = object : RewardCallback {
                    override fun onAdClose() {
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "onAdClosed")
                    }

                    override fun onAdClicked() {
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "onAdClicked")
                    }

                    override fun onRewardVerify() {
                        Logger.INSTANCE.infoWithTag("WMLog", "loadVideoAd()")
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "AdRewardVerify")
                        verifyListener.invoke()
                    }

                    override fun onVideoComplete() {
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "onVideoComplete")
                    }

                    override fun onAdViewed() {
                        Logger.INSTANCE.infoWithTag(
                            "WMLog",
                            "loadVideoAd() onSucceed() onAdViewed 展示成功"
                        )
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "AdViewed")
                    }

                    override fun onAdFailed(message: String) {
                        Toast.makeText(
                            context,
                            "视频播放失败，请稍后重试。",
                            Toast.LENGTH_LONG
                        ).show()
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "AdFailedShowFail")
                    }
                }
                // The ad needs an Activity, so this cast assumes the fragment is attached to one.
                ad.show(callback, context as Activity)
            }

            override fun onFailed(adPlacement: String, message: String) {
                EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "AdFailedNoFill")
                Toast.makeText(
                    context,
                    "视频播放失败，请稍后重试",
                    Toast.LENGTH_LONG
                ).show()

            }
        }, context as Activity?)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_withdraw -> {
                // If context is null, startActivity receives a null intent.
                startActivity(context?.let { SingleTopIntent(it, GetitActivity::class.java) })
                EventTracker.INSTANCE.trackEvent(context, TAG, "GetMoneyClicked")
            }
        }
    }

    /**
     * 启动动画
     */
    private fun startViewAnimator(view: View) {
        // Moves between 6 px and the negated pixel size of 16 dp, reversing forever; for example,
        // if AppUtils.dpToPx(16f) gives 48, the view bobs between 6 and -48 pixels.
        val valueAnimator = ValueAnimator.ofFloat(6f, -AppUtils.dpToPx(16.0f))
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.repeatMode = ValueAnimator.REVERSE
        // A random delay from 0 to 399 ms keeps the tiles from moving in step.
        valueAnimator.startDelay = Random.nextLong(400)
        // Each direction takes 400 ms, so one full up-and-down cycle lasts 800 ms.
        valueAnimator.duration = 400
        valueAnimator.addUpdateListener { animation ->
            view.translationY = animation.animatedValue as Float
        }
        valueAnimator.start()
        itemAnimators.add(valueAnimator)
    }

    private fun stopAllAnimator() {
        itemAnimators.forEach {
            it.cancel()
        }
        // Clearing after cancelling lets the list hold only the animators of the current bind.
        itemAnimators.clear()
    }

    fun showCheckinAlert(coins: Int, enDouble: Int, verifyListener: () -> Unit) {
        var checkinDialog: FullScreenAdDialog? = null
        // With enDouble 0, the DoubleCoinDialog is shown only when ads are enabled, and
        // verifyListener is not used, so no further claim follows from this branch.
        if (enDouble == 0) {
            if (AdSdk.instance.isEnabled()) {
                context?.let {
                    checkinDialog = DoubleCoinDialog(it as Activity)
                }

                checkinDialog?.show()
            }
        } else {
            context?.let {
                // The doubling dialog needs a BaseActivity; its double-coin action plays a video
                // and only a verified reward runs verifyListener.
                checkinDialog = GetCoinSuccessDialog(it as BaseActivity, coins, enDouble).apply {
                    setOwnerActivity(it as Activity)
                    setDoubleCoinListener {
                        loadVideoAd {
                            verifyListener.invoke()
                        }
                    }
                }
            }
            // Nothing is shown when context was null, because checkinDialog stays null.
            checkinDialog?.show()
        }
    }
}
