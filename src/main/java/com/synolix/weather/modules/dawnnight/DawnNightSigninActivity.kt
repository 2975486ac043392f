/*
 * Shows one of two check-in pages: morning (flag 1001) or evening (flag 1002). It fetches the
 * day's check-in state from the server and lets the user check in, make up a missed check-in
 * through a reward video, open weekly coin boxes and share a drawn picture to WeChat. Control runs
 * in a loop: loadSignState asks requestSign for the state, onSignResponse stores the times, count
 * and buttonStatus and redraws, and updateButton styles the button and may arm a countdown that
 * requests the state again. A button click goes through onCheckBtnClick to requestLuckyDraw, which
 * reports the check-in, reloads the state and opens the share dialog. Box taps go through
 * requestBoxReward and BoxRewardCallback, whose dialog dismissal reloads the state; every path
 * reads the mode from the companion's flag.
 */
package com.synolix.weather.modules.dawnnight

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.Toast

import com.gyf.barlibrary.ImmersionBar
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import com.synolix.weather.WPApplication
import com.synolix.weather.common.DrawLongPictureUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import app.weather.ad.AdSdk
import app.ad.express.AdLoadListener
import app.ad.express.AdViewListener
import app.ad.express.BaseAd
import app.ad.express.ExpressAdManager
import app.ad.reward.BaseRewardAd
import app.ad.reward.RewardAdManager
import app.ad.reward.RewardCallback
import app.ad.reward.RewardLoadListener
import app.ads.AppUtils
import app.ads.ButtonCountdownTimer
import app.weather.core.util.CheckInType
import app.ads.DateFormatUtils
import app.ads.EventTracker
import app.ads.LoginNavigator
import app.ads.Logger
import app.ads.UserSession
import ad.reward.dialog.CheckInShareDialog
import ad.reward.dialog.DoubleCoinDialog
import ad.reward.dialog.GetCoinSuccessDialog
import app.network.api.ApiCallback
import app.network.api.ApiClient
import app.network.api.JsonApiCallback
import app.network.api.JsonCallback
import app.network.api.MorningEveningApi
import app.weather.core.feature.box.BoxInfo
import app.core.main.wechat.WxCallbackRouter

import kotlinx.android.synthetic.main.activity_dawn_night_signin.*

import okhttp3.ResponseBody

import retrofit2.Call

import org.json.JSONObject

class DawnNightSigninActivity : BaseActivity() {
    /**
     * Only initialises ImmersionBar for this activity; no colour is set here.
     */
    override fun setStatusBarColor() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.init()
    }

    /**
     * Total check-ins from the last state response; requestLuckyDraw adds one to it for the share
     * dialog before the reload replaces it.
     */
    var totalClockNum = 0
    private var countDownTimer: ButtonCountdownTimer? = null
    /**
     * Window bounds arrive from the server in seconds and are multiplied by 1000 wherever they
     * become milliseconds, both for the countdown and for the time labels. All four fall back to 0
     * when the response is not a JSONObject.
     */
    var morningBeginTime = 0L
    var morningEndTime  = 0L
    var eveningBeginTime = 0L
    var eveningEndTime  = 0L
    // 0: not yet time, 1: can check in, 2: make-up check-in, 3: checked in, 4: make-ups used up
    var buttonStatus = 1

    /**
     * Holds the pulsing scale animation of the check-in button, kept so each restart and each end
     * state can cancel the running one.
     */
    private var animator: ValueAnimator? = null

    /**
     * The animator repeats without end, so it is cancelled here to stop it updating checkBtn after
     * the activity is gone.
     */
    override fun onDestroy() {
        animator?.cancel()
        super.onDestroy()
    }

    /**
     * Stops the countdown while the page is hidden; onRestart reloads the state, which rebuilds
     * the countdown from fresh server times.
     */
    override fun onStop() {
        countDownTimer?.cancel()
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        loadSignState()
    }

    /**
     * Maps buttonStatus to the button's text, background, pulse and countdown. The pulse is
     * started first and then cancelled in states 0, 3 and 4, so it keeps running only while a
     * check-in or make-up is possible (states 1 and 2).
     */
    private fun updateButton() {
        startAnimation()
        when (buttonStatus) {
            0 ->{
                animator?.cancel()
                checkBtn.setBackgroundResource(R.drawable.ic_btn_gray_bg)
                // Any earlier countdown is cancelled before a new one is made, so two timers never
                // write into checkBtn at once.
                countDownTimer?.cancel()
                when (flag) {
                    1001 -> {
                        // Remaining time is the window start in milliseconds minus now: a start 90
                        // seconds ahead gives 90000 ms, counted in 100 ms steps, with the prefix
                        // text shown on the button.
                        countDownTimer = ButtonCountdownTimer(
                            morningBeginTime * 1000 - System.currentTimeMillis(),
                            100,
                            checkBtn,
                            "距离早起打卡: "
                        ) {
                            // When the lambda runs, the state is requested again one second later,
                            // reading flag at that moment, so the button changes once the server
                            // reports the window as open.
                            getHandler().postDelayed({
                                if (flag == 1001) {
                                    requestSign(CheckInType.morningType())
                                } else {
                                    requestSign(CheckInType.eveningType())
                                }
                            }, 1000)
                        }
                    }

                    1002 -> {
                        countDownTimer = ButtonCountdownTimer(
                            eveningBeginTime * 1000 - System.currentTimeMillis(),
                            100,
                            checkBtn,
                            "距离早睡打卡: "
                        ) {
                            getHandler().postDelayed({
                                if (flag == 1001) {
                                    requestSign(CheckInType.morningType())
                                } else {
                                    requestSign(CheckInType.eveningType())
                                }
                            }, 1000)
                        }
                    }
                }
                // Neither branch runs for a flag other than 1001 or 1002, so in that case the
                // earlier timer stays cancelled and nothing starts.
                countDownTimer?.start()
            }
            1 ->{
                checkBtn.text = "打卡"
                checkBtn.setBackgroundResource(R.drawable.btn_light_yellow_bg)
            }
            2 ->{
                // Status 2 offers a make-up check-in. With ads off the label is the plain check-in
                // text, because showRewardVideo then rewards at once without a video.
                if (AdSdk.instance.isEnabled()) {
                    checkBtn.text = "看视频补打卡"
                } else {
                    checkBtn.text = "打卡"
                }

                checkBtn.setBackgroundResource(R.drawable.btn_light_yellow_bg)
            }
            3 ->{
                checkBtn.text = "已打卡"
                checkBtn.setBackgroundResource(R.drawable.ic_btn_gray_bg)
                animator?.cancel()
            }
            // Status 4 keeps the make-up wording but uses the grey background; a click only shows
            // the toast that this week's make-ups are spent.
            4 ->{
                if (AdSdk.instance.isEnabled()) {
                    checkBtn.text = "看视频补打卡"
                } else {
                    checkBtn.text = "打卡"
                }

                checkBtn.setBackgroundResource(R.drawable.ic_btn_gray_bg)
                animator?.cancel()
            }
        }
    }

    /**
     * Scales the button from 1.0 to 1.1 and back, 800 ms each way, so one full pulse takes 1600 ms
     * and repeats until cancelled. Any previous animator is cancelled first so only one drives the
     * scale.
     */
    private fun startAnimation() {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(1.0f, 1.1f)
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.repeatMode = ValueAnimator.REVERSE
        animator?.setDuration(800)
        animator?.addUpdateListener { animation ->
            val sc: Float = animation.animatedValue as Float
            checkBtn.scaleX = sc
            checkBtn.scaleY = sc
        }
        animator?.start()
    }

    /**
     * Passed to every express ad shown on this page; it ignores clicks, views and failures.
     */
    class ExpressAdListener: AdViewListener {
        override fun onAdClicked() {
        }

        override fun onAdViewed() {
        }

        override fun onAdFailed(message: String) {
        }
    }

    /**
     * Loads one express ad into adContainer; onCreate calls it only when ads are enabled. The
     * reply may arrive after the page closes, so onSucceed returns if the activity is finishing or
     * the container is null.
     */
    fun loadExpressAd() {
        ExpressAdManager.INSTANCE.loadAd(object : AdLoadListener{
            override fun onFailed(adPlacement: String, message: String) {
            }
            override fun onSucceed(ad: BaseAd) {
                if (isFinishing || adContainer == null) {
                    return
                }
                // Clearing the container first makes a repeat load replace the old ad instead of
                // stacking a second one.
                adContainer.removeAllViews()
                ad.showInContainer(adContainer, ExpressAdListener(), this@DawnNightSigninActivity)
            }
        }, this)
    }

    /**
     * Rules text is rebuilt on each state response and handed to the rules page when desc is
     * tapped; it stays empty until the first response arrives.
     */
    var rulesText = ""

    /**
     * The weekly boxes from the last response that held at least three; entries 0 to 2 feed the
     * labels, the progress bar and the rules text.
     */
    val boxList = mutableListOf<BoxInfo>()

    /**
     * Reads the mode from the intent (default 1001), stores it in the shared flag, fills that
     * mode's texts and images and wires the buttons, then starts the first state request. Any
     * other flag value leaves the mode-specific views as the layout sets them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dawn_night_signin)
        flag = intent.getIntExtra("FLAG_MORNING_EVENING_FROM", 1001)
        EventTracker.INSTANCE.trackEvent(WPApplication.appContext, "MorningEveningPage", "MorningEveningPage")
        when (flag) {
            1001 -> {
                toolbarTitle.text = "早起打卡"
                morningSlogan.text = "美好的一天从清晨开始~"
                tvUserDes.text = "美好的一天从清晨开始~"
                bottomSlogan.text = "人生最好的状态，是每天醒来面朝阳光，嘴角上扬~"
                reachGoalTopBg.setImageResource(R.drawable.sunrise)
                topTip.setImageResource(R.drawable.morning_tip)
                openBoxTitle.text = "早起打卡拿金币"
                EventTracker.INSTANCE.trackEvent(WPApplication.appContext, "MorningEveningPage", "MorningPageViewed")
                // The tip switches to the evening page by starting a new instance with 1002 and
                // finishing this one, so this page does not stay underneath the other.
                topTip.setOnClickListener {
                    start(this, 1002)
                    finish()
                }
                Glide.with(this).load(R.drawable.banner_morning).apply(RequestOptions.bitmapTransform(RoundedCorners(16))).into(ivimageBg)
            }
            1002 -> {
                toolbarTitle.text = "早睡打卡"
                morningSlogan.text = "再忙也要记得早睡哦~"
                tvUserDes.text = "再忙也要记得早睡哦~"
                bottomSlogan.text = "最灵繁的人也看不见自己的背脊~"
                reachGoalTopBg.setImageResource(R.drawable.sleep)
                topTip.setImageResource(R.drawable.evening_tip)
                openBoxTitle.text = "早睡打卡拿金币"
                EventTracker.INSTANCE.trackEvent(WPApplication.appContext, "MorningEveningPage", "EveningPageViewed")
                topTip.setOnClickListener {
                    start(this, 1001)
                    finish()
                }
                Glide.with(this).load(R.drawable.banner_evening).apply(RequestOptions.bitmapTransform(RoundedCorners(16))).into(ivimageBg)
            }
        }
        
        checkBtn.setOnClickListener { onCheckBtnClick() }
        
        backBtn.setOnClickListener { finish() }
        loadSignState()
        
        // Opening the rules needs a logged-in user; otherwise the login page opens and nothing
        // else happens.
        desc.setOnClickListener { 
            if (!UserSession.INSTANCE.isLoggedIn()) {
                LoginNavigator.INSTANCE.openLoginPage(this)
                return@setOnClickListener
            }
            MnEvRulesActivity.companion.start(this, rulesText) }

        if (AdSdk.instance.isEnabled()) {
            loadExpressAd()
        }
        // A missing user or nickname leaves just the greeting prefix.
        tvUserName.text = "HI,${UserSession.INSTANCE.getUserInfo()?.nickname ?: ""}"
        // Day of month and year.month of the current time, for the header date.
        day.text = DateFormatUtils.INSTANCE.formatTime(System.currentTimeMillis(), "dd")
        date.text = DateFormatUtils.INSTANCE.formatTime(System.currentTimeMillis(), "yyyy.MM")
    }

    /**
     * Kept as a field while the share picture is drawn, so its listener can deliver the file path
     * later.
     */
    var drawLongPictureUtil: DrawLongPictureUtil? = null

    /**
     * Sends the check-in for the current mode through finishClock. timeStamp starts as the morning
     * type, so a flag other than 1001 or 1002 reports a morning check-in.
     */
    private fun requestLuckyDraw () {
        Logger.INSTANCE.infoWithTag("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() Start")
        var timeStamp = CheckInType.morningType()
        when (flag) {
            1001 -> {
                timeStamp = CheckInType.morningType()
            }

            1002 -> {
                timeStamp = CheckInType.eveningType()
            }
        }
        api.finishClock(UserSession.INSTANCE.getUserId(), timeStamp).enqueue(object :
            JsonCallback("isLuckyDrawOpen") {
            // Only logs; the button keeps its state, so the user can tap again.
            override fun onFailed() {
                Logger.INSTANCE.infoWithTag("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onNoData()")
            }

            override fun onSucceed(data: Any) {
                // The reload is asynchronous, so totalClockNum still holds the count from before
                // this check-in: the new count is taken now, for the dialog and for the picture
                // drawn later, after the reload has set totalClockNum.
                val clockNum = totalClockNum + 1
                loadSignState()
                val dialog = CheckInShareDialog(this@DawnNightSigninActivity, flag, clockNum)
                dialog.ownerActivity = this@DawnNightSigninActivity
                // Each share action draws a long picture for this check-in's count and mode, then
                // sends it to WeChat, with type choosing the target.
                dialog.setActionListener { view, type ->
                    showLoadingDialog("生成中")
                    drawLongPictureUtil = DrawLongPictureUtil(this@DawnNightSigninActivity, clockNum, flag)
                    drawLongPictureUtil!!.setListener(object : DrawLongPictureUtil.Listener {
                        override fun onSuccess(path: String) {
                            // The loading dialog is hidden through runOnUiThread so the view is
                            // touched on the main thread whichever thread calls back.
                            runOnUiThread {
                                hideLoadingDialog()
                            }
                            val imgObj = WXImageObject()
                            imgObj.setImagePath(path)

                            val msg = WXMediaMessage()
                            msg.mediaObject = imgObj

                            // WeChat gets the full image by path plus a 100 by 100 thumbnail
                            // scaled from the decoded file; the decoded bitmap is recycled once
                            // the thumbnail exists.
                            val bmp = BitmapFactory.decodeFile(path)
                            val thumbBmp: Bitmap = Bitmap.createScaledBitmap(bmp, 100, 100, true)
                            msg.setThumbImage(thumbBmp)
                            bmp.recycle()

                            val req = SendMessageToWX.Req()
                            // The current time in milliseconds serves as the request's transaction
                            // id, so each share gets its own.
                            req.transaction = System.currentTimeMillis().toString()
                            req.message = msg
                            // Type 1001 shares to a chat and 1002 to the timeline; any other value
                            // leaves the request's default scene.
                            when (type) {
                                1001 -> {
                                    req.scene = SendMessageToWX.Req.WXSceneSession
                                }

                                1002 -> {
                                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                                }
                            }
                            // This local api is the WeChat API from the router and shadows the
                            // activity's Retrofit api; when it is null nothing is sent.
                            val api = WxCallbackRouter.INSTANCE.getApi(this@DawnNightSigninActivity)
                            api?.sendReq(req)
                        }

                        override fun onFailure() {
                            runOnUiThread {
                                hideLoadingDialog()
                            }
                        }
                    })
                    drawLongPictureUtil!!.start()
                }
                dialog.show()
            }

            // Network failures are only logged after the base callback has handled them.
            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                super.onFailure(call, throwable)
                Logger.INSTANCE.infoWithTag("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onFailure() throwable = " + throwable.message)
            }
        })
    }

    /**
     * Dispatches a click by buttonStatus. Status 1 checks in directly, and status 2 checks in only
     * after a verified reward video (or at once with ads off). Statuses 0, 3 and 4 only show a
     * toast.
     */
    private fun onCheckBtnClick () {
        when (buttonStatus) {
            0 -> {
                showToast(this, "还没到打卡时间哦~")
            }
            
            1 -> {
                requestLuckyDraw()
            }
            
            2 -> {
                when (flag) {
                    1001 -> {
                        // Make-up check-ins tag the reward video with the mode's event id; a flag
                        // other than 1001 or 1002 does nothing.
                        showRewardVideo({ requestLuckyDraw() }, "MorningSign")
                    }

                    1002 -> {
                        showRewardVideo({ requestLuckyDraw() }, "EveningSign")
                    }
                }
            }

            3 -> {
                showToast(this, "已打卡")
            }

            4 -> {
                showToast(this, "本周补打卡机会已用完~")
            }
        }
    }

    /**
     * Stores one state response and redraws from it. If data is not a JSONObject, every field
     * takes its fallback (count 0, status 1, times 0). getInt and getLong throw JSONException for
     * a missing key, while the box fields use optInt and read 0.
     */
    private fun onSignResponse(data: Any?, timeStamp: Int) {
        val obj = data as? JSONObject
        totalClockNum = obj?.getInt("totalclocknum") ?: 0
        buttonStatus = obj?.getInt("buttonstatus") ?: 1
        morningBeginTime = obj?.getLong("morningbegintime") ?: 0L
        morningEndTime  = obj?.getLong("morningendtime") ?: 0L
        eveningBeginTime = obj?.getLong("eveningbegintime") ?: 0L
        eveningEndTime  = obj?.getLong("eveningendtime") ?: 0L
        // timeStamp decides which window label is shown; a value matching neither type leaves the
        // label unchanged.
        if (timeStamp == CheckInType.morningType()) {
            checkDesc.text = "早起打卡: ${DateFormatUtils.INSTANCE.formatHourMinute(morningBeginTime * 1000)}-${DateFormatUtils.INSTANCE.formatHourMinute(morningEndTime * 1000)}"
        } else if (timeStamp == CheckInType.eveningType()) {
            checkDesc.text = "早睡打卡: ${DateFormatUtils.INSTANCE.formatHourMinute(eveningBeginTime * 1000)}-${DateFormatUtils.INSTANCE.formatHourMinute(eveningEndTime * 1000)}"
        }
        totalCheckNum.text = "$totalClockNum"
        // Redraws the button from the new status and times, which also re-arms the countdown in
        // state 0.
        updateButton()

        val imgList = obj?.optJSONArray("boxlist")

        // Boxes are rebuilt only when at least three arrive; with fewer, the previous list and
        // views stay as they were. Extra entries are stored, but only the first three are shown.
        if (imgList != null && imgList.length() >= 3) {
            boxList.clear()
            for (index in 0 until imgList.length()) {
                val boxId = imgList.getJSONObject(index).optInt("boxid")
                val clockDays = imgList.getJSONObject(index).optInt("clockdays")
                val coins = imgList.getJSONObject(index).optInt("coins")
                val status = imgList.getJSONObject(index).optInt("status")
                imgList.getJSONObject(index).optInt("isdouble")
                val box = BoxInfo(boxId, clockDays, coins, status)
                boxList.add(box)
            }
            boxText1.text = "+${boxList[0].coins}金币"
            boxText2.text = "+${boxList[1].coins}金币"
            boxText3.text = "+${boxList[2].coins}金币"
            boxDes1.text = "${boxList[0].clockDays}次"
            boxDes2.text = "${boxList[1].clockDays}次"
            boxDes3.text = "${boxList[2].clockDays}次"

            // One layoutParams object is shared by all three boxes, so each later box in status 1
            // or 2 overwrites the width set for an earlier one; status 3 leaves it alone.
            val layoutParams1 = boxProgress.layoutParams
            val layoutParams = layoutParams1 as FrameLayout.LayoutParams
            // rawSize is the screen width less 40 dp. With 1080 px and 120 px for 40 dp it is 960,
            // giving progress widths of 240, 480 and 720 for boxes one, two and three. The / 4 * 3
            // is integer math, so 1000 gives 250 * 3 = 750.
            val rawSize = AppUtils.getScreenWidth() - AppUtils.dpToPx(40f)
            // Status 1 makes the box tappable to claim, 2 shows it as opened with a toast on tap,
            // and 3 shows another image with no action. Only 1 and 2 move the progress bar.
            when (boxList[0].status) {
                1 -> {
                    box1.setImageResource(R.drawable.icon_openable_box)
                    layoutParams.width = rawSize.toInt() / 4
                    boxProgress.layoutParams = (layoutParams)
                    // The tap claims once: it requests the reward, swaps in the opened image and
                    // removes itself, so a second tap sends nothing.
                    box1.setOnClickListener {
                        onBoxClicked(boxList[0].boxId)
                        box1.setImageResource(R.drawable.ic_open_box1)
                        box1.setOnClickListener(null)
                    }
                }

                2 -> {
                    box1.setImageResource(R.drawable.ic_open_box1)
                    box1.setOnClickListener {
                        Toast.makeText(this, "宝箱已经开过啦~", Toast.LENGTH_SHORT).show()
                    }
                    layoutParams.width = rawSize.toInt() / 4
                    boxProgress.layoutParams = (layoutParams)
                }

                3 -> {
                    box1.setImageResource(R.drawable.ic_open_box2)
                    box1.setOnClickListener(null)
                }
            }

            when (boxList[1].status) {
                1 -> {
                    box2.setImageResource(R.drawable.icon_openable_box)
                    layoutParams.width = rawSize.toInt() / 2
                    boxProgress.layoutParams = (layoutParams)
                    box2.setOnClickListener {
                        onBoxClicked(boxList[1].boxId)
                        box2.setImageResource(R.drawable.ic_open_box1)
                        box2.setOnClickListener(null)
                    }
                }

                2 -> {
                    box2.setImageResource(R.drawable.ic_open_box1)
                    box2.setOnClickListener {
                        Toast.makeText(this, "宝箱已经开过啦~", Toast.LENGTH_SHORT).show()
                    }
                    layoutParams.width = rawSize.toInt() / 2
                    boxProgress.layoutParams = (layoutParams)
                }

                3 -> {
                    box2.setImageResource(R.drawable.ic_open_box2)
                    box2.setOnClickListener(null)
                }
            }

            when (boxList[2].status) {
                1 -> {
                    box3.setImageResource(R.drawable.icon_openable_box)
                    layoutParams.width = rawSize.toInt() / 4 * 3
                    boxProgress.layoutParams = (layoutParams)
                    box3.setOnClickListener {
                        onBoxClicked(boxList[2].boxId)
                        box3.setImageResource(R.drawable.ic_open_box1)
                        box3.setOnClickListener(null)
                    }
                }

                2 -> {
                    box3.setImageResource(R.drawable.ic_open_box1)
                    box3.setOnClickListener {
                        Toast.makeText(this, "宝箱已经开过啦~", Toast.LENGTH_SHORT).show()
                    }
                    layoutParams.width = rawSize.toInt() / 4 * 3
                    boxProgress.layoutParams = (layoutParams)
                }

                3 -> {
                    box3.setImageResource(R.drawable.ic_open_box2)
                    box3.setOnClickListener(null)
                }
            }
        }

        // Rules are rebuilt on every response, whether or not the boxes were updated. The box line
        // appears only when boxList holds at least three entries, possibly kept from an earlier
        // response.
        rulesText = "1.每天${DateFormatUtils.INSTANCE.formatHourMinute(morningBeginTime * 1000)}-${DateFormatUtils.INSTANCE.formatHourMinute(morningEndTime * 1000)}可进行早起打卡，" +
                "每天${DateFormatUtils.INSTANCE.formatHourMinute(eveningBeginTime * 1000)}-${DateFormatUtils.INSTANCE.formatHourMinute(eveningEndTime * 1000)}可进行早睡打卡。\n" +
                "2.忘记打卡的，可以当天补打卡，每周补打卡次数不能超过${maxMakeup}次。\n" +
                (if (boxList.size >= 3) "3.每天完成打卡后可以增加一天的宝箱进度，每周打卡次数达到${boxList[0].clockDays}天、${boxList[1].clockDays}天、${boxList[2].clockDays}天可以领取宝箱金币。\n" else "") +
                "4.7天养成一个好习惯，祝大家早睡早起身体好！\n" +
                "5.别忘记把打卡成绩分享到朋友圈哦，坚持的你最棒~"
    }

    /**
     * Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread, so the delayed re-requests run on the UI thread.
     */
    val uiHandler = Handler()

    fun getHandler(): Handler {
        return uiHandler
    }

    /**
     * Shown as the weekly make-up limit in rule 2 of rulesText.
     */
    private var maxMakeup = 0

    /**
     * Requests the state for the mode in flag; any flag other than 1001 is treated as evening.
     */
    private fun loadSignState() {
        if (flag == 1001) {
            requestSign(CheckInType.morningType())
        } else {
            requestSign(CheckInType.eveningType())
        }
    }

    /**
     * Retrofit service for all check-in and box calls, created once with the activity.
     */
    val api = ApiClient.RetrofitProvider.getRetrofit().create(MorningEveningApi::class.java)

    /**
     * Fetches the check-in state for one window type and passes the parsed data, with that same
     * type, to onSignResponse. Failures go only to the base callback.
     */
    private fun requestSign(timeStamp: Int) {
        api.getMorningEveningInfo(UserSession.INSTANCE.getUserId(), timeStamp).enqueue(object : JsonApiCallback("sign") {
            override fun onResponseSucceed(data: Any) {
                onSignResponse(data, timeStamp)
            }

            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                super.onFailure(call, throwable)
            }
        })
    }

    /**
     * isDouble is 0 for a first claim; a doubled claim comes from the coin dialog, carrying the
     * server's isdouble value.
     */
    private fun sendBoxReward (isDouble: Int, boxId: Int) {
        requestBoxReward(isDouble, boxId)
    }

    private fun onBoxClicked (boxId: Int) {
        sendBoxReward(0, boxId)
    }

    /**
     * Handles a box reward reply; either way the coins are first added to the local points. A
     * plain claim (isDouble not 1) shows the coin dialog, whose double-coin button plays a reward
     * video and then claims the same box again with the server's isdouble value. A claim with
     * isDouble 1 shows DoubleCoinDialog when ads are on.
     */
    inner class BoxRewardCallback(val isDouble: Int, val boxId: Int): ApiCallback("getBoxReward") {
        /**
         * Server-side errors are shown as a long toast carrying the server's message.
         */
        override fun onErrorMsg(msg: String, code: Int) {
            Toast.makeText(this@DawnNightSigninActivity, msg, Toast.LENGTH_LONG).show()
        }

        override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
            super.onFailure(call, throwable)
            Logger.INSTANCE.infoWithTag("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onFailure() throwable = " + throwable.message)
        }

        override fun onResponseSucceed(data: Any) {
            val rsp = data as? JSONObject
            if (rsp != null) {
                val coins = rsp.optInt("coins")
                val isDoublePrize = rsp.optInt("isdouble")
                UserSession.INSTANCE.setPoints(UserSession.INSTANCE.getPoints() + coins)
                if (isDouble == 1) {
                    if (AdSdk.instance.isEnabled()) {
                        DoubleCoinDialog(this@DawnNightSigninActivity).show()
                    }
                } else {
                    val dialog = GetCoinSuccessDialog(this@DawnNightSigninActivity, coins, isDoublePrize)
                    dialog.ownerActivity = this@DawnNightSigninActivity
                    dialog.setOnDismissListener(BoxRewardDismissListener())
                    dialog.setDoubleCoinListener {
                        showRewardVideo({ requestBoxReward(isDoublePrize, boxId) }, "MorningEveningBox")
                    }
                    dialog.show()
                }
            }
        }

        /**
         * Closing the single-claim coin dialog reloads the state, so the box views are redrawn
         * from the server's reply.
         */
        inner class BoxRewardDismissListener: DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                this@DawnNightSigninActivity.loadSignState()
            }
        }
    }

    /**
     * Signs the claim: a query string of isdouble, boxid and the current Unix time in seconds is
     * encrypted with CipherUtil and sent with the user id. For example, isDouble 0 and boxId 2
     * give isdouble=0&boxid=2&timestamp= followed by the seconds.
     */
    private fun requestBoxReward(isDouble: Int, boxId: Int) {
        val timeStamp = System.currentTimeMillis() / 1000
        val str = "isdouble=$isDouble&boxid=$boxId&timestamp=$timeStamp"
        val sign = lib.crypto.CipherUtil.encrypt(str, "YOUR_SIGN_SECRET")
        api.fetchBoxCoins(UserSession.INSTANCE.getUserId(), sign.toString()).enqueue(BoxRewardCallback(isDouble, boxId))
    }

    /**
     * Runs onReward after a verified reward video. With ads disabled it runs onReward at once;
     * otherwise only onRewardVerify calls it. Closing, failing to load or failing to show gives no
     * reward and just tracks an event or shows a toast.
     */
    private fun showRewardVideo(onReward: () -> Unit, eventId: String) {
        val ad = AdSdk.instance
        if (!ad.isEnabled()) {
            onReward()
            return
        }
        Logger.INSTANCE.infoWithTag("WMLog", "loadVideoAd()")
        Toast.makeText(this, "加载中，请稍等", Toast.LENGTH_LONG).show()
        EventTracker.INSTANCE.trackEvent(this, "RewardVideoAd", "AdChance")
        RewardAdManager.instance.showRewardAd(object: RewardLoadListener {
            override fun onSucceed(ad: BaseRewardAd) {
                Logger.INSTANCE.infoWithTag("WMLog", "loadVideoAd() onSucceed() 得到广告")
                ad.show(object : RewardCallback{
                    override fun onAdClicked() {
                        EventTracker.INSTANCE.trackEvent(this@DawnNightSigninActivity, "RewardVideoAd", "onAdClicked")
                    }

                    override fun onAdViewed() {
                        Logger.INSTANCE.infoWithTag("WMLog", "loadVideoAd() onSucceed() onAdViewed 展示成功")
                        EventTracker.INSTANCE.trackEvent(this@DawnNightSigninActivity, "RewardVideoAd", "AdViewed")
                    }

                    override fun onVideoComplete() {
                        EventTracker.INSTANCE.trackEvent(this@DawnNightSigninActivity, "RewardVideoAd", "onVideoComplete")
                    }

                    override fun onAdClose() {
                        EventTracker.INSTANCE.trackEvent(this@DawnNightSigninActivity, "RewardVideoAd", "onAdClosed")
                    }

                    override fun onRewardVerify() {
                        Logger.INSTANCE.infoWithTag("WMLog", "loadVideoAd()")
                        EventTracker.INSTANCE.trackEvent(this@DawnNightSigninActivity, "RewardVideoAd", "AdRewardVerify")
                        onReward()
                    }

                    override fun onAdFailed(message: String) {
                        Toast.makeText(this@DawnNightSigninActivity, "视频播放失败，请稍后重试。", Toast.LENGTH_LONG).show()
                        EventTracker.INSTANCE.trackEvent(this@DawnNightSigninActivity, "RewardVideoAd", "AdFailedShowFail")
                    }

                }, this@DawnNightSigninActivity)
            }

            override fun onFailed(adPlacement: String, message: String) {
                EventTracker.INSTANCE.trackEvent(this@DawnNightSigninActivity, "RewardVideoAd", "AdFailedNoFill")
                Toast.makeText(this@DawnNightSigninActivity, "视频播放失败，请稍后重试", Toast.LENGTH_LONG).show()
            }
        }, this)

    }

    /**
     * flag lives in the companion, so it is one value shared by every instance of this page.
     * onCreate overwrites it, and pending callbacks read whatever value is current.
     */
    companion object DawnNightSigninLauncher {
        var flag = 1001
        /**
         * Starts the page for a mode; onCreate reads from back as the flag, with 1001 for morning
         * and 1002 for evening.
         */
        fun start (context: Context, from: Int) {
            val intent = Intent(context, DawnNightSigninActivity::class.java)
            intent.putExtra("FLAG_MORNING_EVENING_FROM", from)
            context.startActivity(intent)
        }
    }


}
