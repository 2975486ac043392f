/*
 * Drives a daily cash-prize draw screen. onCreate starts an express ad load, requests the draw
 * info and wires the buttons, and the info response fills the period, countdown, ticket grid,
 * participant strip and join button through initData. Enrolling, claiming a ticket and claiming
 * past-result coins all go through fullScreenVideoAd, which calls the matching request at once or
 * only after a reward video verifies, depending on AdSdk.instance.isEnabled. The activity holds
 * cardsnum, pastresult, both adapters, the countdown timer and the pulse animator as shared state.
 * fetchpastcoins reads pastresult, so a coin claim needs the past-result load to have succeeded
 * first.
 */
package com.synolix.weather.modules.yuan100

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.weather.ad.AdSdk
import app.ad.express.AdLoadListener
import app.ad.express.AdViewListener
import app.ad.express.BaseAd
import app.ad.express.ExpressAdManager
import app.ad.reward.BaseRewardAd
import app.ad.reward.RewardAdManager
import app.ad.reward.RewardCallback
import app.ad.reward.RewardLoadListener
import app.network.api.ApiCallback
import app.network.api.ApiClient
import app.network.api.JsonApiCallback
import app.ads.AppLogger
import app.ads.ButtonCountdownTimer
import app.ads.CommonAlertDialog
import app.ads.DateFormatUtils
import app.ads.EventTracker
import app.ads.UserSession
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import com.synolix.weather.modules.goal.RaceRulesActivity
import lib.crypto.CipherUtil
import kotlinx.android.synthetic.main.activity_hundredmatch.*
import org.json.JSONObject

class Yuan100Activity : BaseActivity() {

    /**
     * One Retrofit service used by every request here; each call passes the token from
     * UserSession.
     */
    private val hundredmatchRequest =
        ApiClient.RetrofitProvider.getRetrofit().create(Yuan100Request::class.java)
    /**
     * Handed unchanged to RaceRulesActivity by the rules button; the embedded newlines set where
     * its lines break.
     */
    private val racerules =
        "一、奖品规则：\n1、中奖奖品为100元现金大奖，每天一期活动，持\n续举行。\n2、中奖奖品会在结束后立即发放到账户，用户可以\n点击往期结果查看是否中奖。\n二、活动规则：\n1、点击“免费参加”观看完整视频就算参加活动成\n功，整点时段将不定期发放免费奖券，同样可以通过\n观看完整视频获得，拥有的奖券越多，中奖概率越\n大。\n2、到开奖时间时，将按照规则产生中奖号码，中奖\n信息将于中奖结果页面公布，中奖用户可获得当期中\n奖奖品。\n\n3、每轮福利同一用户\n多可获得1份中奖奖品，若当\n期福利抽取的多个中奖号码经核实属于同一用户则仅\n算作一次中奖，多余奖品自动取消。同一设备号、ID\n均视为同一用户\n\n4、中奖奖品会在结束后立即发放到账户，用户可以\n点击往期结果查看是否中奖。\n5、通过技术手段以及程序Bug等非法手段获得奖\n券，一经发现，永久取消福利资格。\n\n本活动与苹果公司无关。"

    /**
     * Set from myinfo.cardsnum in initData, then raised by one on each successful recvcard without
     * another info request.
     */
    private var cardsnum = 0

    /**
     * Null until a past-result request succeeds; fetchpastcoins does nothing while it is null.
     */
    private var pastresult : PastresultResponse.Pastresult?=null

    /**
     * Parses the string form of the response with Gson into Yuan100Response.Hundredmatch and
     * passes it to initData; the finishing/destroyed check keeps a late response from touching
     * views of a closing activity.
     */
    private fun hundredmatchinfo(){
        hundredmatchRequest.hundredmatchinfo(UserSession.INSTANCE.getToken()).enqueue(object : JsonApiCallback("hundredmatchinfo"){
            override fun onResponseSucceed(data: Any) {
                if (isFinishing || isDestroyed) return
                println("hundredmatchinfo-->${data.toString()}")
                val hundredmatch = Gson().fromJson(data.toString(), Yuan100Response.Hundredmatch::class.java)
                initData(hundredmatch)
            }
        })
    }

    /**
     * Reached through fullScreenVideoAd(FLAG_RECEIVE_CARD). On success it refreshes the card
     * adapter, if one exists yet, and updates the count locally, for example 3 tickets becomes 4
     * and the label becomes "4张奖券".
     */
    internal fun recvcard(){
        hundredmatchRequest.recvcard(UserSession.INSTANCE.getToken()).enqueue(object : JsonApiCallback("recvcard"){
            override fun onResponseSucceed(data: Any) {
                showToast(this@Yuan100Activity,"奖券领取成功")
                yuan100CardAdapter?.refreshStatus()
                cardsnum++
                tv_cardsnum.text ="$cardsnum" + "张奖券"
            }
        })
    }
    /**
     * On success it puts the join button into the same disabled look that initData gives when
     * enrolstatus is "1", and stops the pulse that attendAnimator started.
     */
    internal fun enrolhundredmatch(){
        hundredmatchRequest.enrolhundredmatch(UserSession.INSTANCE.getToken()).enqueue(object : JsonApiCallback("enrolhundredmatch"){
            override fun onResponseSucceed(data: Any) {
                showToast(this@Yuan100Activity,"报名成功")
                iv_freejoin.setImageResource(R.drawable.button_freejoin_disable)
                iv_freejoin.isEnabled=false
                enrolScaleAnimator?.cancel()
            }
        })
    }
    private var yuan100CardAdapter: Yuan100CardAdapter?=null
    private var hundredmatchUserAdapter: HundredmatchUserAdapter?=null


    /**
     * A null argument leaves the screen unchanged. lotterydatetime is in seconds and is multiplied
     * by 1000 for both the date text and the countdown. For example, 1700003600 with the clock at
     * 1700000000000 ms gives a 3,600,000 ms countdown ticking every 100 ms. Both adapters are
     * built anew on each call.
     */
    private fun initData(hundredmatch: Yuan100Response.Hundredmatch?) {
        hundredmatch?.let {
            tv_periods.text = "第${it.periods}期现金大奖赛进行中"
            tv_totalprize.text = "${it.totalprize} "
            tv_distrinum.text = "数量：${it.distrinum}"
            tv_lotterydatetime.text = "开奖时间：${DateFormatUtils.INSTANCE.formatTime(
                it.lotterydatetime * 1000,
                "yyyy.MM.dd HH:mm"
            )}"
            tv_usernum.text ="已有${it.attendinfo?.usernum ?: 0}人参加"
            // The earlier timer is cancelled before it is replaced, so two countdowns never write
            // tv_count_down at once.
            timer?.cancel()
            timer = ButtonCountdownTimer(
                it.lotterydatetime * 1000 - System.currentTimeMillis(), 100,
                tv_count_down, "倒计时：", null
            )
            timer?.start()
            // Card clicks go through fullScreenVideoAd rather than straight to recvcard, so a
            // claim follows the same ad rules as the other actions.
            yuan100CardAdapter = Yuan100CardAdapter(it.cards)
            yuan100CardAdapter?.setOnItemClickListener(object:Yuan100CardAdapter.ItemClickListener{
                override fun getCard() {
                    fullScreenVideoAd(FLAG_RECEIVE_CARD)
                }
            })
            // Tickets are laid out three per row.
            cardsRecyclerView.layoutManager = GridLayoutManager(this, 3)
            cardsRecyclerView.adapter = yuan100CardAdapter
            tv_name.text = it.myinfo.username
            cardsnum = it.myinfo.cardsnum
            tv_cardsnum.text = "$cardsnum" + "张奖券"
            // A null or blank avatar URL uses the default drawable. Otherwise Glide loads the
            // image cropped to a circle, with the same drawable as placeholder.
            if(it.myinfo.imgurl.isNullOrBlank()){
                iv_head.setImageResource(R.drawable.default_icon_small)
            }else{

                Glide.with(this).load(it.myinfo.imgurl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_icon_small)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(iv_head)
            }
            // A missing attendinfo or users list gives an empty list, so the horizontal strip
            // shows nothing; the participant count above falls back to 0 the same way.
            val userlist = it.attendinfo?.users?:ArrayList()


            hundredmatchUserAdapter = HundredmatchUserAdapter(this,userlist)
            attenduserRecyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
            attenduserRecyclerView.adapter = hundredmatchUserAdapter

            // enrolstatus is compared as the string "1". Any other value, null included, leaves
            // the button enabled and starts the pulse.
            if(it.enrolstatus == "1"){
                iv_freejoin.setImageResource(R.drawable.button_freejoin_disable)
                iv_freejoin.isEnabled=false
            }else{
                attendAnimator()
            }

        }
    }

    /**
     * Kept as a field so attendAnimator, enrolhundredmatch and onDestroy can cancel it.
     */
    private var enrolScaleAnimator: ValueAnimator? = null

    /**
     * Scales the join button between 1.0 and 1.1 over 800 ms and reverses without end, so one full
     * out-and-back cycle takes 1600 ms. Any earlier animator is cancelled first, so repeated calls
     * leave only one running.
     */
    private fun attendAnimator() {
        enrolScaleAnimator?.cancel()
        enrolScaleAnimator = ValueAnimator.ofFloat(1f, 1.1f)
        enrolScaleAnimator?.repeatCount = ValueAnimator.INFINITE
        enrolScaleAnimator?.repeatMode = ValueAnimator.REVERSE
        enrolScaleAnimator?.duration = 800
        enrolScaleAnimator?.addUpdateListener { valueAnimator ->
            iv_freejoin.scaleX = valueAnimator.animatedValue as Float
            iv_freejoin.scaleY = valueAnimator.animatedValue as Float
        }
        enrolScaleAnimator?.start()
    }


    /**
     * Records an AdChance event, then loads an express ad. If loading or showing fails, the whole
     * container is hidden. On success adContainer is emptied before the new ad is placed, so only
     * one ad view remains. Each outcome is tracked under EVENT_ID.
     */
    private fun loadExpressAd() {
        EventTracker.INSTANCE.trackEvent(this,  EVENT_ID,  "AdChance")
        ExpressAdManager.INSTANCE.loadAd(object : AdLoadListener {
            override fun onFailed( adPlacement: String, message: String) {
                container.visibility = View.GONE
                EventTracker.INSTANCE.trackEvent(this@Yuan100Activity,  EVENT_ID,  "AdFailed_NoFill")
                AppLogger.INSTANCE.debugWithTag(EVENT_ID, "message onFailed $message")
            }

            override fun onSucceed(ad: BaseAd) {
                adContainer.removeAllViews()
                ad.showInContainer(adContainer, object : AdViewListener {
                    override fun onAdClicked() {
                        AppLogger.INSTANCE.debugWithTag(EVENT_ID, "广告被点击")
                        EventTracker.INSTANCE.trackEvent(this@Yuan100Activity,  EVENT_ID,  "AdClicked")
                    }

                    override fun onAdViewed() {
                        AppLogger.INSTANCE.debugWithTag(EVENT_ID, "message" +"on onAdViewed:")
                        EventTracker.INSTANCE.trackEvent(this@Yuan100Activity,  EVENT_ID,  "AdViewed")
                    }

                    override fun onAdFailed(message: String) {
                        container.visibility = View.GONE
                        AppLogger.INSTANCE.debugWithTag(EVENT_ID, "message"+"on AdFailed: ${message}")
                        EventTracker.INSTANCE.trackEvent(this@Yuan100Activity,  EVENT_ID,  "AdFailed_ShowFail")
                    }

                },this@Yuan100Activity)
            }

        },this)

    }
    /**
     * Runs on each press of the past-result button. The data is cast to JSONObject, parsed into
     * pastresult, and the dialog logic in showPastresult reads that field.
     */
    private fun pastresult() {
        hundredmatchRequest.pastresult(UserSession.INSTANCE.getToken()).enqueue(object : JsonApiCallback("") {
            override fun onResponseSucceed(data: Any) {
                val resultstf = data as? JSONObject
                pastresult= Gson().fromJson(resultstf.toString(), PastresultResponse.Pastresult::class.java)
                showPastresult()
            }
        })
    }
    internal fun fetchpastcoins() {
        // Does nothing until a past result has been loaded. The payload is a query-style string
        // such as "id=7&isdouble=1&timestamp=1700000000", with the timestamp in seconds, sent only
        // in encrypted form.
        pastresult?.let {
            // Division by 1000 turns milliseconds into the whole seconds the payload carries.
            val timestamp = System.currentTimeMillis() / 1000
            val params = "id=${it.id}&isdouble=${it.isdouble}&timestamp=$timestamp"
            val cipherText =
                CipherUtil.encrypt(
                    params, "YOUR_SIGN_KEY"
                )
            // Success only shows a toast; cardsnum and the rest of the screen are not touched.
            hundredmatchRequest.fetchpastcoinsSign(
                UserSession.INSTANCE.getToken(),
                cipherText.toString()
            ).enqueue(object : ApiCallback("fetchpastcoins") {
                override fun onResponseSucceed(data: Any) {
                    showToast(this@Yuan100Activity,"补偿金币领取成功")

                }
            })
        }


    }

    /**
     * Status "1" builds a dialog offering the extra coins, and status "0" only shows a toast. Any
     * other status still opens the dialog, with empty content and button text. Confirming goes
     * through fullScreenVideoAd(FLAG_RECEIVE_REWARDS), which ends in fetchpastcoins using the same
     * pastresult.
     */
    private fun showPastresult() {
        // A response that arrives while the activity is finishing neither toasts nor opens a
        // dialog.
        if (!isFinishing) {
            // The past-result dialog is reachable only when isEnabled is true. Otherwise this
            // branch always ends with the same toast.
            if (!AdSdk.instance.isEnabled) {
                showToast(
                    this@Yuan100Activity,
                    "上期未参加"
                )
                return
            }
            pastresult?.let {
                var content =""
                var buttonText =""
                if("1" == it.status){
                    content = "系统额外奖励"+it.coins+"金币"
                    buttonText = "立即领取"

                }else if("0" == it.status){
                    showToast(
                        this@Yuan100Activity,
                        "上期未参加"
                    )
                    return
                }
                val dialog = CommonAlertDialog(
                    this,
                    R.drawable.dialog_hundredmatch,
                    it.isdouble,
                    "很遗憾${it.periods}期未中奖",
                    content,
                    buttonText,
                    "hundredmatch"

                )
                dialog.ownerActivity = this
                dialog.setOnConfirmListener { _, _ ->
                    fullScreenVideoAd(FLAG_RECEIVE_REWARDS)

                }
                dialog.show()
            }

        }
    }
    /**
     * Drives tv_count_down; replaced on each initData call and cancelled in onDestroy.
     */
    private var timer: ButtonCountdownTimer?=null

    /**
     * When isEnabled is false the chosen action runs at once with no video. The reward video is
     * shown only when it is true. A type matching no FLAG_ constant does nothing on either path.
     */
    private fun fullScreenVideoAd(type: Int) {
        if (!AdSdk.instance.isEnabled) {
            if(type== FLAG_SIGN_UP){
                enrolhundredmatch()
            }else if(type== FLAG_RECEIVE_CARD){
               recvcard()
            }else if(type== FLAG_RECEIVE_REWARDS){
                fetchpastcoins()
            }

            return
        }
        // Shown before the load starts, since the video may take a while to arrive.
        Toast.makeText(this, "加载中，请稍等", Toast.LENGTH_LONG).show()
        EventTracker.INSTANCE.trackEvent(this, "RewardVideoAd", "AdChance")
        // Only onRewardVerify runs the chosen action. Completion, view, close and click only
        // record events. If the video fails to load or play, a toast appears and no action runs.
        RewardAdManager.instance.showRewardAd(object : RewardLoadListener {
            override fun onSucceed(ad: BaseRewardAd) {
                ad.show(object : RewardCallback {
                    override fun onVideoComplete() {
                        EventTracker.INSTANCE.trackEvent(
                            this@Yuan100Activity,
                            "RewardVideoAd", "onVideoComplete"
                        )
                    }

                    override fun onAdViewed() {
                        EventTracker.INSTANCE.trackEvent(this@Yuan100Activity, "RewardVideoAd", "AdViewed")
                    }

                    override fun onAdFailed(message: String) {
                        Toast.makeText(
                            this@Yuan100Activity,
                            "视频播放失败，请稍后重试。",
                            Toast.LENGTH_LONG
                        ).show()
                        EventTracker.INSTANCE.trackEvent(
                            this@Yuan100Activity,
                            "RewardVideoAd", "AdFailedShowFail"
                        )
                    }

                    override fun onAdClose() {
                        EventTracker.INSTANCE.trackEvent(
                            this@Yuan100Activity,
                            "RewardVideoAd", "onAdClosed"
                        )
                    }

                    override fun onAdClicked() {
                        EventTracker.INSTANCE.trackEvent(
                            this@Yuan100Activity,
                            "RewardVideoAd", "onAdClicked"
                        )
                    }

                    // The same three-way dispatch as the ad-disabled path, run once the reward is
                    // verified and followed by its tracking event.
                    override fun onRewardVerify() {
                        if(type== FLAG_SIGN_UP){
                            enrolhundredmatch()
                        }else if(type== FLAG_RECEIVE_CARD){
                            recvcard()
                        }else if(type== FLAG_RECEIVE_REWARDS){
                            fetchpastcoins()
                        }
                        EventTracker.INSTANCE.trackEvent(
                            this@Yuan100Activity,
                            "RewardVideoAd", "AdRewardVerify"
                        )
                    }

                }, this@Yuan100Activity)
            }

            override fun onFailed(adPlacement: String, message: String) {
                Toast.makeText(
                    this@Yuan100Activity,
                    "视频播放失败，请稍后重试。",
                    Toast.LENGTH_LONG
                ).show()
            }
        }, this)

    }
    /**
     * Five entries are built, each "1****" plus four random digits from 0 to 9, for example
     * "1****3071". Setting isSelected to true is what lets a marquee TextView start scrolling.
     */
    private fun initTitleText() {
        // Builds a scrolling marquee of masked winner numbers with random digits
        val builder = StringBuilder()

        for (i in 0..4) {
            builder.append("  用户：1****")
            for (j in 0..3) {
                builder.append((0..9).random())
            }
            builder.append("中奖1万金币  ")
        }

        toolbarTitle.text = builder.toString()
        toolbarTitle.isSelected = true
    }


    /**
     * The content view must be set before any synthetic view property is used. The ad load and
     * info request are started here, and the join button sends FLAG_SIGN_UP into
     * fullScreenVideoAd.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hundredmatch)
        loadExpressAd()
        hundredmatchinfo()

        backBtn.setOnClickListener {
            finish()
        }
        iv_rules.setOnClickListener {
            RaceRulesActivity.companion.start(this,racerules)
        }
        iv_pastresult.setOnClickListener {
            pastresult()
        }
        iv_freejoin.setOnClickListener {
            fullScreenVideoAd(FLAG_SIGN_UP)
        }

        initTitleText()
    }

    /**
     * Stops the countdown and the pulse so neither keeps updating views after the activity is
     * gone.
     */
    override fun onDestroy() {
        timer?.cancel()
        enrolScaleAnimator?.cancel()


        super.onDestroy()
    }

    /**
     * Uses ImmersionBar's default setup for the status bar.
     */
    override fun setStatusBarColor() {
        ImmersionBar.with(this).init()
    }

    /**
     * The FLAG_ values are the type codes fullScreenVideoAd dispatches on: 0 enrols, 1 claims a
     * ticket, 2 claims past-result coins. EVENT_ID tags the express-ad events.
     */
    companion object {

        const val EVENT_ID = "HundredmatchAd"
        const val FLAG_RECEIVE_CARD = 1
        const val FLAG_RECEIVE_REWARDS = 2
        const val FLAG_SIGN_UP = 0


        /**
         * Starts the screen with no extras; it loads all of its data itself.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, Yuan100Activity::class.java)
            context.startActivity(intent)
        }
    }
}
