/*
 * Runs a spin-the-wheel reward screen. On each resume it refreshes the coin label, starts a slow
 * idle spin and calls lotterylist, which stores the lottery id and passes the box, spin-count and
 * redeem data to initData. A tap on the wheel button either spends a spin through newlottery,
 * turning the wheel to the prize angle and crediting it 1.5 seconds later through fetchcoins, or,
 * when no spins are left, plays a reward ad and calls redeem. Box taps play an ad and then claim
 * through fetchcoinsSecurity. The callbacks share mlotteryId, mResiduetimes, the three box values
 * and the two animators.
 */
package com.synolix.weather.modules.rotate

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.weather.ad.AdSdk
import app.ad.reward.RewardAdManager
import app.ad.reward.RewardCallback
import app.ad.reward.RewardLoadListener
import app.ad.reward.BaseRewardAd
import app.network.api.JsonApiCallback
import app.network.api.ApiClient
import ad.reward.dialog.DoubleCoinDialog
import ad.reward.dialog.GetCoinSuccessDialog
import app.ads.EventTracker
import app.ads.Logger
import app.ads.UserSession
import com.google.gson.Gson
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import com.synolix.weather.common.SingleTopIntent
import com.synolix.weather.modules.getit.GetitActivity
import lib.crypto.CipherUtil

class RotateFragment : Fragment(), View.OnClickListener {
    /**
     * Holds whichever wheel rotation is running, idle or spin; each starter first calls
     * cancelAnimator, so only one animator drives the wheel at a time.
     */
    private var objectAnimator: ObjectAnimator? = null
    private var buttonAnimation: ValueAnimator? = null

    /**
     * Maps a prize coin amount to the wheel angle in degrees where that prize sits; newlottery
     * must return one of the eight keys filled in onViewCreated, since the spin reads the angle
     * with a non-null assertion.
     */
    private var goldAngle = mutableMapOf<Int, Float>()

    /**
     * Starts at 1 until a lotterylist response overwrites it; newlottery, redeem and
     * fetchcoinsSecurity all send this id.
     */
    private var mlotteryId = 1
    /**
     * Each box keeps its stage value, which is both the count shown on its label and the amount
     * sent and credited by fetchcoinsSecurity.
     */
    private var box1Coins = 0
    private var box2Coins = 0
    private var box3Coins = 0
    /**
     * Spins left, set only by initData; zero makes a wheel tap play an ad and redeem instead of
     * spinning.
     */
    private var mResiduetimes = 0

    private val rotateRequest: RotateRequest = ApiClient.RetrofitProvider.getRetrofit().create(RotateRequest::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_truntable, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btn_truntable).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_withdraw).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.box1).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.box2).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.box3).setOnClickListener(this)

        // Example: a prize of 100 maps to 150, so the spin target is 720 + 150 = 870 degrees, two
        // full turns ending at 150.
        goldAngle.put(1000, 20f)
        goldAngle.put(40, 65f)
        goldAngle.put(20, 105f)
        goldAngle.put(100, 150f)
        goldAngle.put(200, 200f)
        goldAngle.put(0, 245f)
        goldAngle.put(500, 290f)
        goldAngle.put(50, 340f)
        startButtonAnimation()
        // Random picks for the winner banner; the ranges 0..11 and 0..9 match the list sizes of 12
        // and 10.
        val name1 = listOf("张", "王", "李", "赵", "刘", "吴", "石", "田","初","焦","黄","董")
        val name2 = listOf("刚", "超", "一", "川", "杰", "涛", "云", "之","生","斌")
        requireView().findViewById<TextView>(R.id.tv_title_name).text = "${name1[(0..11).random()]}*${name2[(0..9).random()]}，抽中"
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_truntable) {
            // No spins left: watch an ad, then call redeem. A successful redeem reloads the
            // lottery, so the bought spin is shown and can be used at once.
            if (mResiduetimes == 0) {
                loadVideoAd() {
                    redeem()
                }
            } else {
                // Spends one spin on the current lottery; the response carries the prize, the new
                // spin count and the box states.
                rotateRequest.newlottery(
                    UserSession.INSTANCE.getToken(),
                    mlotteryId
                ).enqueue(object : JsonApiCallback("newlottery") {
                    override fun onResponseSucceed(jsonObject: Any) {
                        val itemlist: Itemlist = Gson().fromJson(jsonObject.toString(), Itemlist::class.java)
                        // The response can arrive after the view is gone, so the animation and
                        // labels are skipped then; the delayed reward step below still runs.
                        if (view != null) {
                            startAnimator(720 + goldAngle[itemlist.coins]!!)
                            initData(
                                itemlist.stagepagelist,
                                itemlist.residuetimes,
                                itemlist.redeemtimes == itemlist.dayredeemtimes
                            )
                        }
                        //展示弹窗并更新金币
                        Handler().postDelayed({
                            if (itemlist.coins == 0) {
                                if (isAdded) loadVideoAd() { }
                            }
                            else
                                fetchcoins(itemlist.id, itemlist.isdouble, 0, itemlist.coins)
                        }, 1500)
                    }

                    override fun onErrorMsg(msg: String, code: Int) {
                        context?.let { Toast.makeText(it,msg,Toast.LENGTH_SHORT).show() }
                    }
                })
            }
        } else if (v?.id == R.id.btn_withdraw) {
            startActivity(context?.let { SingleTopIntent(it, GetitActivity::class.java) })
            // TAG from the companion object is the tracking tag for this click.
            EventTracker.INSTANCE.trackEvent(context, TAG, "GetMoneyClicked");
        } else if (v?.id == R.id.iv_back) {
            // Stops the wheel animator before the host activity is closed.
            cancelAnimator()
            activity?.finish()
        } else if (v?.id == R.id.box1) {
            // Each box is claimed only after the ad reports a verified reward, or at once when ads
            // are disabled.
            loadVideoAd() {
                fetchcoinsSecurity(box1Coins)
            }
        } else if (v?.id == R.id.box2) {
            loadVideoAd() {
                fetchcoinsSecurity(box2Coins)
            }
        } else if (v?.id == R.id.box3) {
            loadVideoAd() {
                fetchcoinsSecurity(box3Coins)
            }
        }
    }

    override fun onDestroyView() {
        // Cancels both animators before the view goes, since the pulse listener calls requireView
        // on every frame.
        cancelAnimator()
        buttonAnimation?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Read from the session on every resume, because the claim methods add to the session
        // points. Resuming also replaces any spin result with the idle rotation and reloads the
        // lottery.
        requireView().findViewById<TextView>(R.id.tv_icon).text = "${UserSession.INSTANCE.getPoints()}金币"
        startDefaultAnimator()
        lotterylist()
    }

    //默认缓慢旋转
    private fun startDefaultAnimator() {
        cancelAnimator()
        // One turn from 0 to 359 degrees every 20 seconds, repeated without end at a constant
        // speed.
        objectAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_truntable),
            "rotation", 0f, 359f)
        val animator: ObjectAnimator = objectAnimator!!
        animator.repeatCount = -1 //动画重复模式无限循环
        animator.duration = 20000 //动画时长（20秒)
        animator.interpolator = LinearInterpolator() //设置线性变化
        animator.start()

    }

    //点击后转盘转到指定角度
    internal fun startAnimator(toDegrees: Float) {
        cancelAnimator()
        // Always starts from 0, so the wheel snaps back to 0 and then turns to the target in 800
        // ms, slowing down; with no repeat it stays at the target angle.
        objectAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_truntable),
            "rotation", 0f, toDegrees)

        objectAnimator!!.repeatCount = 0
        objectAnimator!!.duration = 800
        objectAnimator!!.interpolator = DecelerateInterpolator()
        objectAnimator!!.start()

    }

    //转盘中心按钮动画
    private fun startButtonAnimation() {
        buttonAnimation?.cancel();
        // Pulses the button scale from 1.0 to 1.1 and back, 800 ms each way, without end.
        buttonAnimation = ValueAnimator.ofFloat(1.0F, 1.1F)

        buttonAnimation!!.repeatCount = ValueAnimator.INFINITE
        buttonAnimation!!.repeatMode = ValueAnimator.REVERSE
        buttonAnimation!!.duration = 800
        buttonAnimation!!.addUpdateListener { animation ->
            requireView().findViewById<ImageView>(R.id.btn_truntable).setScaleX(animation.animatedValue as Float)
            requireView().findViewById<ImageView>(R.id.btn_truntable).setScaleY(animation.animatedValue as Float)
        }
        buttonAnimation!!.start()

    }


    //页面宝箱数据填充
    internal fun initData(stagepagelist: List<Stagepagelist>, residuetimes: Int, redeemtimes: Boolean) {
        mResiduetimes = residuetimes;
        requireView().findViewById<TextView>(R.id.boxDes1).text = "累计" + stagepagelist.get(0).stage + "次"
        requireView().findViewById<TextView>(R.id.boxDes2).text = "累计" + stagepagelist.get(1).stage + "次"
        requireView().findViewById<TextView>(R.id.boxDes3).text = "累计" + stagepagelist.get(2).stage + "次"
        box1Coins = stagepagelist.get(0).stage;
        box2Coins = stagepagelist.get(1).stage;
        box3Coins = stagepagelist.get(2).stage;

        if (stagepagelist.get(0).receive == 0) {
            requireView().findViewById<TextView>(R.id.boxText1).text = "+" + stagepagelist.get(0).stage + "金币"
            requireView().findViewById<ImageView>(R.id.box1).isEnabled=false
        } else if (stagepagelist.get(0).receive == 1) {
            requireView().findViewById<TextView>(R.id.boxText1).text = "点击领取"
            requireView().findViewById<ImageView>(R.id.box1).setImageResource(R.drawable.gift1)
            requireView().findViewById<ImageView>(R.id.box1).isEnabled=true
        } else {
            requireView().findViewById<TextView>(R.id.boxText1).text = "已领取"
            requireView().findViewById<ImageView>(R.id.box1).setImageResource(R.drawable.gift2)
            requireView().findViewById<ImageView>(R.id.box1).isEnabled=false
        }

        if (stagepagelist.get(1).receive == 0) {
            requireView().findViewById<TextView>(R.id.boxText2).text = "+" + stagepagelist.get(1).stage + "金币"
            requireView().findViewById<ImageView>(R.id.box2).isEnabled=false
        } else if (stagepagelist.get(1).receive == 1) {
            requireView().findViewById<TextView>(R.id.boxText2).text = "点击领取"
            requireView().findViewById<ImageView>(R.id.box2).setImageResource(R.drawable.gift1)
            requireView().findViewById<ImageView>(R.id.box2).isEnabled=true
        } else {
            requireView().findViewById<TextView>(R.id.boxText2).text = "已领取"
            requireView().findViewById<ImageView>(R.id.box2).setImageResource(R.drawable.gift2)
            requireView().findViewById<ImageView>(R.id.box2).isEnabled=false
        }

        if (stagepagelist.get(2).receive == 0) {
            requireView().findViewById<TextView>(R.id.boxText3).text = "+" + stagepagelist.get(2).stage + "金币"
            requireView().findViewById<ImageView>(R.id.box3).isEnabled=false
        } else if (stagepagelist.get(2).receive == 1) {
            requireView().findViewById<TextView>(R.id.boxText3).text = "点击领取"
            requireView().findViewById<ImageView>(R.id.box3).setImageResource(R.drawable.gift1)
            requireView().findViewById<ImageView>(R.id.box3).isEnabled=true
        } else {
            requireView().findViewById<TextView>(R.id.boxText3).text = "已领取"
            requireView().findViewById<ImageView>(R.id.box3).setImageResource(R.drawable.gift2)
            requireView().findViewById<ImageView>(R.id.box3).isEnabled=false
        }
        requireView().findViewById<TextView>(R.id.tv_count).text = residuetimes.toString()
        // Button image: spins left show pic_lp; no spins but redeem left show pic_langpin, where a
        // tap plays an ad and redeems; no spins and no redeem left show pic_lpout, disable the
        // button and stop its pulse.
        if (residuetimes == 0) {
            if (redeemtimes) {
                requireView().findViewById<ImageView>(R.id.btn_truntable).setImageResource(R.drawable.pic_lpout)
                requireView().findViewById<ImageView>(R.id.btn_truntable).setEnabled(false)
                buttonAnimation?.cancel()
            } else
                requireView().findViewById<ImageView>(R.id.btn_truntable).setImageResource(R.drawable.pic_langpin)
        } else
            requireView().findViewById<ImageView>(R.id.btn_truntable).setImageResource(R.drawable.pic_lp)
    }

    //取出转盘的次数
    private fun lotterylist() {
        // Loads the lottery for the fixed CODE; this is the only place mlotteryId is set.
        rotateRequest.lotterylist(
            UserSession.INSTANCE.getToken(),
            CODE,
        ).enqueue(object : JsonApiCallback("lotterylist") {
            override fun onResponseSucceed(jsonObject: Any) {
                // Drops the first and last characters of the body, so a response like [{...}] is
                // parsed as its single object.
                val partsList = Gson().fromJson(
                    jsonObject.toString().substring(1, jsonObject.toString().length - 1),
                    TurntableResponse::class.java
                )
                // The id is stored even when the view is gone, so later spins and claims use it.
                mlotteryId = partsList.id
                if (view != null) initData(partsList.stagepagelist, partsList.residuetimes, partsList.redeemtimes==partsList.dayredeemtimes)
            }
        })
    }

    private fun redeem() {
        rotateRequest.redeem(
            UserSession.INSTANCE.getToken(),
            mlotteryId,
        ).enqueue(object : JsonApiCallback("redeem") {
            override fun onResponseSucceed(jsonObject: Any) {
                // A successful redeem only reloads the lottery, which brings the new spin count
                // and button image; no failure handler is overridden.
                lotterylist()
            }
        })
    }

    //抽奖后抽中
    internal fun fetchcoins(lotteryitemid: Int, isDouble: Int, vediated: Int, coin: Int) {
        // The payload carries the item id, vediated as isdouble, and the current Unix time in
        // seconds, and is encrypted with CipherUtil before sending. The isDouble parameter only
        // chooses the dialog and is not sent.
        var jsonString= CipherUtil.encrypt(
            "lotteryitemid=${lotteryitemid}&isdouble=${vediated}&timestamp=" + System.currentTimeMillis() / 1000,
            "YOUR_SIGN_KEY"
        ).toString()
        rotateRequest.fetchcoins(UserSession.INSTANCE.getToken(),jsonString).enqueue(object : JsonApiCallback("fetchcoins") {
            override fun onResponseSucceed(jsonObject: Any) {
                // Points are added locally by the full prize on each success, so a prize of 100
                // followed by its double claim adds 100 twice, 200 in all.
                UserSession.INSTANCE.setPoints(UserSession.INSTANCE.getPoints() + coin)
                showCheckinAlert(coin, isDouble) {
                    // The double claim sends vediated 1 and passes isDouble 0, so its success
                    // takes the plain dialog branch and offers no further doubling.
                    fetchcoins(
                        lotteryitemid,
                        0,
                        1,
                        coin
                    )
                }
            }
        })
    }

    internal fun fetchcoinsSecurity(stage: Int) {
        var jsonString= CipherUtil.encrypt(
            "lotteryid=${mlotteryId}&stage=${stage}&timestamp=" + System.currentTimeMillis() / 1000,
            "YOUR_SIGN_KEY"
        ).toString()
        rotateRequest.fetchcoinsSecurity(UserSession.INSTANCE.getToken(),jsonString).enqueue(object : JsonApiCallback("fetchcoinsSecurity") {
            override fun onResponseSucceed(jsonObject: Any) {
                UserSession.INSTANCE.setPoints(UserSession.INSTANCE.getPoints() + stage)
                // Passing isDouble 0 sends this success to the first branch of showCheckinAlert.
                showCheckinAlert(stage, 0) {
                    fetchcoinsSecurity(
                        stage
                    )
                }
            }
        })
    }

    //展示弹窗并判断是否需要多倍
    internal fun showCheckinAlert(coins: Int, isDouble: Int, verifyListener: () -> Unit) {
        // Zero shows DoubleCoinDialog, and only when the ad SDK is enabled; any other value shows
        // GetCoinSuccessDialog, whose double button plays an ad and then runs verifyListener.
        if (isDouble == 0) {
            if (AdSdk.instance.isEnabled()) {
                // The host context is cast to Activity for the dialog.
                context?.let { DoubleCoinDialog(it as Activity) }?.show()
            }
        } else {
            // The host context must be a BaseActivity for this dialog.
            context?.let { GetCoinSuccessDialog(it as BaseActivity, coins, isDouble) }?.apply {
                // Inside apply, a bare `context` is the dialog's own; the owner is the fragment's host.
                setOwnerActivity(requireActivity())
                setDoubleCoinListener {
                    loadVideoAd { verifyListener() }
                }
                show()
            }
        }

    }

    private fun cancelAnimator() {
        objectAnimator?.cancel()
    }

    internal fun loadVideoAd(verifyListener: () -> Unit) {
        // With ads disabled, the callback runs at once on the caller's thread, and no toast or
        // tracking event is issued.
        if (!AdSdk.instance.isEnabled()) {
            verifyListener()
            return
        }
        Logger.INSTANCE.infoWithTag("WMLog", "loadVideoAd()");
        Toast.makeText(context, "加载中，请稍等", Toast.LENGTH_LONG).show();
        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "AdChance")
        // The callback runs only from onRewardVerify; load failure, show failure or closing
        // without a verified reward shows a toast at most and never runs it.
        RewardAdManager.instance.showRewardAd(object : RewardLoadListener {
            override fun onSucceed(ad: BaseRewardAd) {
                Logger.INSTANCE.infoWithTag("WMLog", "loadVideoAd() onSucceed() 得到广告")
                ad.show(object : RewardCallback {
                    override fun onAdClicked() {
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "onAdClicked");
                    }

                    override fun onRewardVerify() {
                        Logger.INSTANCE.infoWithTag("WMLog", "loadVideoAd()");
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "AdRewardVerify")
                        // This is the only place in the ad path where the caller's action runs.
                        verifyListener()
                    }

                    override fun onVideoComplete() {
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "onVideoComplete")
                    }

                    override fun onAdClose() {
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "onAdClosed")
                    }

                    override fun onAdFailed(msg: String) {
                        Toast.makeText(context, "视频播放失败，请稍后重试。", Toast.LENGTH_LONG).show()
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "AdFailedShowFail")
                    }

                    override fun onAdViewed() {
                        Logger.INSTANCE.infoWithTag("WMLog", "loadVideoAd() onSucceed() onAdViewed 展示成功");
                        EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "AdViewed")
                    }
                }, context as Activity)
            }

            override fun onFailed(adPlacement: String, msg: String) {
                // Reached when no ad could be loaded; the caller's action is not run.
                EventTracker.INSTANCE.trackEvent(context, "RewardVideoAd", "AdFailedNoFill")
                Toast.makeText(context, "视频播放失败，请稍后重试", Toast.LENGTH_LONG).show()
            }
        }, context as Activity?)
    }


    companion object {
        const val TAG = "TurntableFragment"
        /**
         * Sent by lotterylist to pick which lottery to load.
         */
        const val CODE = "XYDZP"
    }
}
