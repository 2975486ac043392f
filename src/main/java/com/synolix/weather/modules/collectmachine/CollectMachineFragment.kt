/*
 * Drives a slot-machine lottery screen: it loads the user's lottery state, lets the user spin
 * while chances remain, trades rewarded-video views for more chances, and pays out coins and chest
 * rewards. fetchTigerInfo is the hub: its response fills the shared fields lotteryId,
 * remainingTimes, redeemLimit and dayRedeemTimes, then updateDrawButton picks the button mode and
 * bindStages draws the three chests. Redeeming, claiming coins and the hourly countdown each end
 * by calling fetchTigerInfo again, so the screen follows the server's counts. Loading starts when
 * the fragment becomes visible, through onResume or setUserVisibleHint. Every view lookup goes
 * through requireView or view, so responses are expected to land while the view exists.
 */
package com.synolix.weather.modules.collectmachine

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import app.weather.ad.AdSdk
import app.ad.express.AdLoadListener
import app.ad.express.AdViewListener
import app.ad.express.BaseAd
import app.ad.express.ExpressAdManager
import app.ad.reward.BaseRewardAd
import app.ad.reward.RewardAdManager
import app.ad.reward.RewardCallback
import app.ad.reward.RewardLoadListener
import app.network.api.JsonApiCallback
import app.network.api.JsonCallback
import app.network.api.LotteryDrawApi
import app.network.api.ApiClient
import ad.reward.dialog.DoubleCoinDialog
import ad.reward.dialog.GetCoinSuccessDialog
import app.ui.expressad.ExpressAdDialog
import app.ui.bounds.Bounds
import app.ads.AppLogger
import app.ads.AppUtils
import app.ads.SuffixCountDownTimer
import app.ads.UserSession
import app.dialog.FullScreenAdDialog

import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import com.synolix.weather.common.view.VerticalScrollTextView
import com.synolix.weather.modules.collectmachine.wheel.SlotMachineView

import lib.crypto.CipherUtil

import kotlin.random.Random

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class CollectMachineFragment : Fragment() {
    /**
     * Set in onAttach from the context. The cast throws if the host is not a BaseActivity, and the
     * toasts, dialogs and ad calls below all use it.
     */
    private lateinit var activity: BaseActivity
    /**
     * Filled from video_chance_rate on each lottery refresh.
     */
    private var videoChanceRate = 0
    /**
     * Spins left. A value above zero puts the draw button in spin mode; zero or less switches it
     * to the video-redeem mode or the countdown mode.
     */
    private var remainingTimes = 0
    private var countDownTimer: SuffixCountDownTimer? = null
    /**
     * Video redemptions already used today, compared against redeemLimit in updateDrawButton.
     */
    private var dayRedeemTimes = 0

    /**
     * One LotteryDrawApi instance is built when the fragment is constructed and reused for every
     * request here.
     */
    private val collectApi = ApiClient.RetrofitProvider.getRetrofit().create(LotteryDrawApi::class.java)

    /**
     * These are starting values only. The draw and redeem listeners are installed by
     * updateDrawButton, which runs only after fetchTigerInfo has replaced lotteryId with the id
     * field and redeemLimit with redeemtimes.
     */
    private var lotteryId = 3
    private var redeemLimit = 5

    /**
     * Trades one watched video for a draw chance on the current lotteryId. On success it reloads
     * the lottery state, which re-runs updateDrawButton with the new counts; failures leave the
     * button as it was.
     */
    private fun requestDoubleCoins() {
        collectApi.redeemLottery(UserSession.token, lotteryId).enqueue(object : JsonCallback("doubleCoins") {
            override fun onSucceed(data: Any) {
                fetchTigerInfo()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(call, t)
            }

            override fun onFailed() {
                // 不需要处理
            }

        })
    }


    /**
     * Chest stages from the last response that carried stagepagelist; bindStages clears and
     * rebuilds it each time.
     */
    private val stages: MutableList<Bounds> = ArrayList()
    /**
     * Sample winner lines for the ticker; each setupTextSwitcher call appends ten more.
     */
    private val winnerMessages: MutableList<String> = ArrayList<String>()

    private fun setupTextSwitcher() {
        val sampleFamilyNames = listOf("张", "王", "李", "赵", "刘", "吴", "石", "田", "初", "焦", "黄", "董")
        val sampleGivenNames = listOf("刚", "超", "一", "川", "杰", "涛", "云", "之", "生", "斌")
        val sampleDraws = arrayOf("45", "30", "10")

        // Builds ten lines. randomInt is 0..999: below 100 (10%) picks 45 coins, 100..199 (10%)
        // picks 30, and the rest (80%) picks 10. For example, 150 gives 30.
        for (i in 1..10) {
            val randomInt = Random.nextInt(1000)
            var sampleDraw = ""
            if (randomInt < 100) {
                sampleDraw = sampleDraws[0]
            } else if (randomInt < 200) {
                sampleDraw = sampleDraws[1]
            } else {
                sampleDraw = sampleDraws[2]
            }
            val familyName = sampleFamilyNames.random()
            val givenName = sampleGivenNames.random()
            // The name is shown as family name, an asterisk, then given name.
            val message = "恭喜用户:$familyName*$givenName" + "获得" + sampleDraw + "金币"

            winnerMessages.add(message)
        }


        // Ticker timing is in milliseconds: 300 to animate each swap and 3000 to hold each line.
        requireView().findViewById<VerticalScrollTextView>(R.id.textSwicher).apply {
            setAnimTime(300)
            setTextStyle(14f, 0, R.color.white)
            setTextStillTime(3000)
            setTextList(winnerMessages)
            // 开始滚动
            startScroll()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_learn_tab3, container, false)

    /**
     * Stops the ticker and the hourly countdown before the base teardown. Cancelling the timer
     * keeps its trailing block from calling fetchTigerInfo after the view is gone.
     */
    override fun onDestroyView() {
        requireView().findViewById<VerticalScrollTextView>(R.id.textSwicher)?.let {
            it.stopScroll()
        }
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Only refreshes when the fragment is flagged visible, so a resumed but hidden page makes
        // no requests.
        if (userVisibleHint) {
            fragmentVisible()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The machineLight image must hold an AnimationDrawable, or the cast throws.
        val animDrawable = requireView().findViewById<ImageView>(R.id.machineLight).drawable as AnimationDrawable
        animDrawable.start()
        setupTextSwitcher()

        // Posting defers the listener until the scroll view has been laid out. The tap scrolls
        // down by one screen height, which smoothScrollTo clamps to the end of the content.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).post {
            requireView().findViewById<ImageView>(R.id.videoGetChance).setOnClickListener {
                requireView().findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, AppUtils.getScreenHeight())
            }
        }
    }


    /**
     * Reads stagepagelist into stages and draws the three chests. It is used on both the
     * lottery-list entry and the spin response; a response without the array leaves stages and the
     * chests unchanged. Indexing 0, 1 and 2 needs at least three entries.
     */
    private fun bindStages(json: JSONObject) {
        val list = json.optJSONArray("stagepagelist")

        if (list != null) {
            stages.clear()
            for (i in 0 until list.length()) {
                val lotteryid = list.getJSONObject(i).optInt("lotteryid")
                val stage = list.getJSONObject(i).optInt("stage")
                val receive = list.getJSONObject(i).optInt("receive")
                stages.add(Bounds(lotteryid, stage, receive))
            }
            requireView().findViewById<TextView>(R.id.boxText1).text = "${stages[0].start}金币"
            requireView().findViewById<TextView>(R.id.boxText2).text = "${stages[1].start}金币"
            requireView().findViewById<TextView>(R.id.boxText3).text = "${stages[2].start}金币"

            requireView().findViewById<TextView>(R.id.boxDes1).text = "${stages[0].start}次"
            requireView().findViewById<TextView>(R.id.boxDes2).text = "${stages[1].start}次"
            requireView().findViewById<TextView>(R.id.boxDes3).text = "${stages[2].start}次"


            // One LayoutParams object is shared by all three when blocks, so each later case 1 or
            // 2 overwrites the progress width set by an earlier one.
            val params = requireView().findViewById<View>(R.id.boxProgress).layoutParams as FrameLayout.LayoutParams
            // Full bar width in pixels: screen width minus 40dp of margin. Example: on a 1080 px
            // screen where dpToPx(40f) returns 120, width is 960, so chest 1 sets 320, chest 2
            // sets 480 and chest 3 sets 960.
            val width = AppUtils.getScreenWidth() - AppUtils.dpToPx(40f)


            // Chest state code: 1 makes the chest claimable, 2 marks it opened and 3 locks it. Any
            // other value leaves the earlier image and listener in place.
            when (stages[0].end) {
                1 -> {
                    requireView().findViewById<ImageView>(R.id.box1).setImageResource(R.drawable.icon_box_close)
                    params.width = width.toInt() / 3
                    requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                    // The image flips to open and the listener is cleared right after the request
                    // is sent, before the server answers, so a second tap sends nothing.
                    requireView().findViewById<ImageView>(R.id.box1).setOnClickListener {
                        requestStage(stages[0].start)
                        requireView().findViewById<ImageView>(R.id.box1).setImageResource(R.drawable.icon_box_open)
                        requireView().findViewById<ImageView>(R.id.box1).setOnClickListener(null)
                    }
                }

                2 -> {
                    requireView().findViewById<ImageView>(R.id.box1).setImageResource(R.drawable.icon_box_open)
                    requireView().findViewById<ImageView>(R.id.box1).setOnClickListener {
                        Toast.makeText(activity, "宝箱已经开过啦~", Toast.LENGTH_SHORT).show()
                    }
                    params.width = width.toInt() / 3
                    requireView().findViewById<View>(R.id.boxProgress).layoutParams = params

                }

                // A locked chest does not touch the progress width, so the bar keeps whatever
                // width an earlier chest set.
                3 -> {
                    requireView().findViewById<ImageView>(R.id.box1).setImageResource(R.drawable.icon_box_lock)
                    requireView().findViewById<ImageView>(R.id.box1).setOnClickListener(null)
                }

            }

            when (stages[1].end) {
                1 -> {
                    requireView().findViewById<ImageView>(R.id.box2).setImageResource(R.drawable.icon_box_close)
                    params.width = width.toInt() / 2
                    requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                    requireView().findViewById<ImageView>(R.id.box2).setOnClickListener {
                        requestStage(stages[1].start)
                        requireView().findViewById<ImageView>(R.id.box2).setImageResource(R.drawable.icon_box_open)
                        requireView().findViewById<ImageView>(R.id.box2).setOnClickListener(null)
                    }
                }

                2 -> {
                    requireView().findViewById<ImageView>(R.id.box2).setImageResource(R.drawable.icon_box_open)
                    requireView().findViewById<ImageView>(R.id.box2).setOnClickListener {
                        Toast.makeText(activity, "宝箱已经开过啦~", Toast.LENGTH_SHORT).show()
                    }
                    params.width = width.toInt() / 2
                    requireView().findViewById<View>(R.id.boxProgress).layoutParams = params

                }

                3 -> {
                    requireView().findViewById<ImageView>(R.id.box2).setImageResource(R.drawable.icon_box_lock)
                    requireView().findViewById<ImageView>(R.id.box2).setOnClickListener(null)
                }

            }

            when (stages[2].end) {
                1 -> {
                    requireView().findViewById<ImageView>(R.id.box3).setImageResource(R.drawable.icon_box_close)
                    params.width = width.toInt()
                    requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                    requireView().findViewById<ImageView>(R.id.box3).setOnClickListener {
                        requestStage(stages[2].start)
                        requireView().findViewById<ImageView>(R.id.box3).setImageResource(R.drawable.icon_box_open)
                        requireView().findViewById<ImageView>(R.id.box3).setOnClickListener(null)
                    }
                }

                2 -> {
                    requireView().findViewById<ImageView>(R.id.box3).setImageResource(R.drawable.icon_box_open)
                    requireView().findViewById<ImageView>(R.id.box3).setOnClickListener {
                        Toast.makeText(activity, "宝箱已经开过啦~", Toast.LENGTH_SHORT).show()
                    }
                    params.width = width.toInt()
                    requireView().findViewById<View>(R.id.boxProgress).layoutParams = params
                }

                3 -> {
                    requireView().findViewById<ImageView>(R.id.box3).setImageResource(R.drawable.icon_box_lock)
                    requireView().findViewById<ImageView>(R.id.box3).setOnClickListener(null)

                }
            }
        }
    }


    /**
     * Chooses one of three button modes from remainingTimes, dayRedeemTimes and redeemLimit,
     * replacing the previous click listener each time.
     */
    private fun updateDrawButton() {
        if (remainingTimes > 0) {
            requireView().findViewById<LinearLayout>(R.id.drawCountLayout).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.drawBtn).setImageResource(R.drawable.btn_uc_click)
            requireView().findViewById<ImageView>(R.id.drawBtn).setOnClickListener {
                requestLuckyDraw()
                // Disabled after the request is sent so repeated taps cannot start parallel draws.
                // The reels stopping, an error, a failure or the next fetchTigerInfo turns it back
                // on.
                requireView().findViewById<ImageView>(R.id.drawBtn).isEnabled = false
            }
        } else {
            // Example: with redeemLimit 5, a dayRedeemTimes of 4 still offers a video; at 5 the
            // countdown branch runs.
            if (dayRedeemTimes < redeemLimit) {
                requireView().findViewById<ImageView>(R.id.drawBtn)
                    .setImageResource(R.drawable.btn_uc_get_by_video)
                requireView().findViewById<ImageView>(R.id.drawBtn).setOnClickListener {
                    loadVideoAd {
                        // 兑换次数成功后加次数，刷新页面
                        requestDoubleCoins()
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.drawCountLayout).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.videoRewardText).text = "看视频兑换"
            } else {
                requireView().findViewById<LinearLayout>(R.id.drawCountLayout).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.drawBtn)
                    .setImageResource(R.drawable.btn_uc_get_by_video)
                requireView().findViewById<ImageView>(R.id.drawBtn).setOnClickListener(null)
                // Any earlier timer is cancelled first so only one countdown writes to
                // videoRewardText.
                countDownTimer?.cancel()
                // Counts down to the next full hour in one-second steps, showing the time with the
                // suffix text. Its trailing block calls fetchTigerInfo, which may reopen
                // redemption.
                countDownTimer = SuffixCountDownTimer(
                    AppUtils.millisUntilNextHour(), 1000L, requireView().findViewById<TextView>(R.id.videoRewardText), "后再来"
                ) {

                    fetchTigerInfo()
                }
                countDownTimer?.start()
            }
        }
    }


    /**
     * Loads the XLHJ lottery list and applies its first entry. It can run after the view is gone,
     * from the timer or a dialog, so view access here is null-safe and the callback checks view
     * first.
     */
    private fun fetchTigerInfo() {
        view?.findViewById<ImageView>(R.id.drawBtn)?.isEnabled = true
        val jsonCallback: JsonApiCallback = object : JsonApiCallback("tigerInfo") {
            override fun onErrorMsg(msg: String, errcode: Int) {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(call, t)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                super.onResponse(call, response)
            }

            override fun onResponseSucceed(data: Any) {
                if (view == null) return
                // Expects a JSONArray. Any other data type makes output null, and the let below is
                // skipped.
                val output = data as? JSONArray
                val json = output?.getJSONObject(0)

                json?.let {
                    lotteryId = it.optInt("id")
                    remainingTimes = it.optInt("residuetimes")
                    redeemLimit = it.optInt("redeemtimes")
                    dayRedeemTimes = it.optInt("dayredeemtimes")
                    videoChanceRate = it.optInt("video_chance_rate")

                    // The counts must be assigned before updateDrawButton reads them.
                    updateDrawButton()

                    requireView().findViewById<TextView>(R.id.textViewCountLeft).text = "剩余${remainingTimes}次机会"

                    bindStages(json)


                    val dayTimes = it.optInt("daytimes")

                    val first = it.optInt("first")
                    // The ExpressAdDialog opens only when daytimes is 0 and first is 1, and it
                    // receives remainingTimes.
                    if (dayTimes == 0 && first == 1) {
                        ExpressAdDialog(activity, remainingTimes).show()
                    }

                }
            }
        }

        collectApi.getLotteryList(UserSession.token, "XLHJ").enqueue(jsonCallback)
    }

    /**
     * Spins once on the current lotteryId. The response names the three reel targets, the coin
     * amount and a double flag, and the payout starts only when the reels stop.
     */
    private fun requestLuckyDraw() {
        val jsonCallback: JsonCallback = object : JsonCallback("tigerLuckyDraw") {
            override fun onErrorMsg(msg: String, errcode: Int) {
                requireView().findViewById<ImageView>(R.id.drawBtn).isEnabled = true
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
            }

            override fun onFailed() {
                requireView().findViewById<ImageView>(R.id.drawBtn).isEnabled = true
            }

            override fun onSucceed(data: Any) {
                val json = data as? JSONObject
                json?.let {

                    val id = it.optInt("id")
                    val isdouble = it.optInt("isdouble")
                    val drawNumbers = it.optString("info")
                    val coins = it.optInt("coins")
                    // info is expected as three numbers joined by dashes. For example, 3-7-1
                    // becomes targets 3, 7 and 1; fewer parts or non-numbers throw here.
                    val draw = drawNumbers.split("-")

                    requireView().findViewById<SlotMachineView>(R.id.smView)
                        .setTargets(Integer.parseInt(draw[0]), Integer.parseInt(draw[1]), Integer.parseInt(draw[2]))
                    requireView().findViewById<SlotMachineView>(R.id.smView).start()

                    // A spin response may also carry stagepagelist, which updates the chests at
                    // once.
                    bindStages(json)

                    requireView().findViewById<SlotMachineView>(R.id.smView)
                        .setOnScrollListener(object : SlotMachineView.OnStopListener {
                            override fun onStop() {
                                requireView().findViewById<ImageView>(R.id.drawBtn).isEnabled = true
                                // A zero-coin spin only offers a video with an empty callback, so
                                // it pays nothing and does not refresh the lottery state.
                                if (coins == 0) {
                                    loadVideoAd {}
                                } else {
                                    // The argument order is id, type, isdouble, coins. The
                                    // response's isdouble goes in as type, which chooses the
                                    // dialog in fetchcoins, and the request itself is sent with
                                    // isdouble 0.
                                    fetchcoins(id, isdouble, 0, coins)
                                }
                            }
                        })
                }


            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                requireView().findViewById<ImageView>(R.id.drawBtn).isEnabled = true
                super.onFailure(call, t)
            }
        }
        collectApi.newLottery(UserSession.token, lotteryId).enqueue(jsonCallback)
    }

    /**
     * Claims coins for a lottery item through a signed request. Type 0 is a plain payout that may
     * show DoubleCoinDialog; any other type shows GetCoinSuccessDialog, whose double option plays
     * a video and claims again.
     */
    fun fetchcoins(id: Int, type: Int, isdouble: Int, coins: Int) {

        // The timestamp is in whole seconds. For example, id 12 and isdouble 0 at 5000123 ms give
        // lotteryitemid=12&isdouble=0&timestamp=5000.
        val requestParam = "lotteryitemid=$id&isdouble=$isdouble&timestamp=${System.currentTimeMillis() / 1000}"

        val security =
            "SIGN_KEY_PLACEHOLDER"

        // Only the encrypted form of the parameter string is sent, alongside the token.
        val signature = CipherUtil.encrypt(requestParam, security)
        val apicall = collectApi.fetchcoins(UserSession.token, signature.toString())

        val jsonCallback: JsonApiCallback = object : JsonApiCallback("fetchcoins") {
            override fun onResponseSucceed(data: Any) {
                // The local balance is raised by the spin's amount at once, before the refresh
                // below returns.
                UserSession.points += coins

                if (type == 0) {
                    // With ads disabled, a type-0 claim shows no dialog.
                    if (AdSdk.instance.isEnabled) {
                        val dialog: FullScreenAdDialog? = context?.let {
                            DoubleCoinDialog(it as Activity)
                        }
                        dialog?.show()
                    }

                } else {
                    val dialog: GetCoinSuccessDialog? = context?.let {
                        GetCoinSuccessDialog(it as BaseActivity, coins, type)
                    }
                    dialog?.let {
                        // context is known to be non-null here, because the dialog was built from
                        // it.
                        dialog.setOwnerActivity(context as Activity)
                        // A double-up calls fetchcoins with type 0 and isdouble 1 after the video,
                        // and that success adds the coins once more.
                        dialog.setDoubleCoinListener {
                            loadVideoAd {
                                fetchcoins(id, 0, 1, coins)
                            }
                        }
                    }
                    dialog?.show()
                }
                //刷新全局变量

                fetchTigerInfo()
            }
        }
        apicall.enqueue(jsonCallback)
    }


    /**
     * Claims a chest reward. stage is the chest's start value, signed together with lotteryId and
     * a timestamp in seconds, the same way as fetchcoins.
     */
    private fun requestStage(stage: Int) {

        val param = "lotteryid=${lotteryId}&stage=${stage}&timestamp=${System.currentTimeMillis() / 1000}"
        val security =
            "SIGN_KEY_PLACEHOLDER"

        AppLogger.INSTANCE.debugWithTag("Tiger", "reques lotteryid=${lotteryId} stage = $stage")
        val signature = CipherUtil.encrypt(param, security)
        val apicall = collectApi.fetchLotteryCoinsSecurity(UserSession.token, signature.toString())

        val jsonCallback: JsonApiCallback = object : JsonApiCallback("fetchcoinsSecurity") {
            override fun onResponseSucceed(data: Any) {
                activity.let {
                    // The stage value is passed as the dialog's amount with type 0. This path does
                    // not refresh the lottery state.
                    GetCoinSuccessDialog(it, stage, 0).let { dia ->
                        dia.setOwnerActivity(it)
                        dia.show()
                    }
                }
            }
        }
        apicall.enqueue(jsonCallback)
    }


    /**
     * With ads disabled, callback runs at once (RewardAdManager would answer nothing). Otherwise it
     * runs only from onRewardVerify: a failed load shows a toast, and a closed or failed ad never
     * runs it.
     */
    private fun loadVideoAd(callback: () -> Unit) {
        if (!AdSdk.instance.isEnabled) {
            callback.invoke()
            return
        }
        val listener = object : RewardLoadListener {
            override fun onFailed(adPlacement: String, message: String) {
                Toast.makeText(activity, "视频播放失败，请稍后重试", Toast.LENGTH_LONG).show()
            }

            override fun onSucceed(rewardAd: BaseRewardAd) {
                rewardAd.show(object : RewardCallback {
                    override fun onRewardVerify() {

                        //激励广告
                        //如果成功了

                        callback.invoke()
                    }

                    override fun onAdClicked() {

                    }

                    override fun onAdClose() {

                    }

                    override fun onAdFailed(message: String) {

                    }

                    override fun onAdViewed() {

                    }

                    override fun onVideoComplete() {

                    }
                }, activity)
            }
        }
        // Each call builds its own listener, so the callback passed in runs only for the ad this
        // call starts.
        RewardAdManager.instance.showRewardAd(listener, activity)
    }

    /**
     * Fills adContainer with a native ad each time the page becomes visible.
     */
    fun loadExpressAd() {
        ExpressAdManager.INSTANCE.loadAd(object : AdLoadListener {
            override fun onFailed(adPlacement: String, message: String) {
                // A failed load hides the view with id container.
                view?.findViewById<FrameLayout>(R.id.container)?.visibility = View.GONE
            }

            override fun onSucceed(baseAd: BaseAd) {
                // Skips showing when the activity is finishing or the view is gone. Otherwise it
                // removes any ad from an earlier visit before adding the new one.
                if (!activity.isFinishing && view?.findViewById<FrameLayout>(R.id.adContainer) != null) {
                    requireView().findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
                    val adContainer: FrameLayout = requireView().findViewById(R.id.adContainer)
                    baseAd.showInContainer(adContainer, object : AdViewListener {
                        override fun onAdClicked() {

                        }

                        override fun onAdFailed(message: String) {

                        }

                        override fun onAdViewed() {

                        }

                    }, activity)
                }
            }


        }, activity)
    }

    /**
     * Both visibility paths call this, so each time the page shows it reloads the lottery state
     * and requests a fresh ad.
     */
    fun fragmentVisible() {
        //用户看到Fragment时才请求广告
        fetchTigerInfo()
        loadExpressAd()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can change before the view exists; in that case onResume does the refresh once
        // the fragment resumes with the hint set.
        if (isVisibleToUser && view != null) {
            fragmentVisible()
        }
    }
}
