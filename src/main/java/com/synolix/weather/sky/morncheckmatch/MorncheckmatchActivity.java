/*
 * Shows the current period of the morning check-in match and drives enrolment and check-in through
 * network calls; the match arrives as a Parcelable extra and can later be refetched. onCreate
 * wires the click handlers, then initData fills the period, prize and entrant count, decides
 * between an automatic check-in and the not-enrolled dialog, and restarts a single countdown
 * timer. Tapping the video button plays a reward ad whose verification triggers enrolment. A
 * successful enrolment refetches the homepage, replaces mMatch and reruns initData. The timer
 * field is shared by initData and onDestroy, and a feed ad is loaded into adContainer at startup.
 */
package com.synolix.weather.sky.morncheckmatch;

import app.weather.ad.AdSdk;
import app.ad.express.AdLoadListener;
import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.ad.reward.BaseRewardAd;
import app.ad.reward.RewardAdManager;
import app.ad.reward.RewardCallback;
import app.ad.reward.RewardLoadListener;
import app.network.api.ApiClient;
import app.network.api.JsonApiCallback;
import app.ads.ColoredCountDownTimer;
import app.ads.EventTracker;
import app.ads.UserSession;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.modules.goal.RaceRulesActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class MorncheckmatchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the same text as the Intent extra key that onCreate reads and Companion.startActivity
     * writes.
     */
    public static final String MORNCHECKMATCH = "morncheckmatch";
    /**
     * Retrofit service for the match endpoints; every request below passes the user token from
     * UserSession.
     */
    public final MorncheckmatchRequest morncheckmatchRequest = ApiClient.RetrofitProvider.getRetrofit().create(MorncheckmatchRequest.class);
    public static final Companion Companion = new Companion(null);


    //当期比赛数据
    public Morncheckmatch mMatch;
    /**
     * Only one countdown runs at a time: initData cancels the old timer before building a new one,
     * and onDestroy cancels it so it stops writing to the countdown text once the screen ends.
     */
    public ColoredCountDownTimer timer;



    /**
     * Empties the view cache so the next lookup for any id searches the view tree again.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Looks each view up once and reuses it: the map is created on first use, and a miss calls
     * findViewById and stores the result. A stored null reads back as a miss, so that id is
     * searched again on the next call.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<Integer, View>();
        }
        View view = (View)this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = this.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).init();
    }
    public static final String TAG = "MorncheckmatchActivity";

    /**
     *初始化数据
     */
    private void initData() {
        if (null != mMatch) {
            TextView tvPeriod= (TextView) _$_findCachedViewById(R.id.tvPeriod);
            Intrinsics.checkExpressionValueIsNotNull(tvPeriod, "tvPeriod");
            // The period number gets the 期 suffix, so period 12 shows as 12期.
            tvPeriod.setText("" + mMatch.getPeriod() +"期");
            TextView tvTotalprize = (TextView) _$_findCachedViewById(R.id.tvTotalprize);
            Intrinsics.checkExpressionValueIsNotNull(tvTotalprize, "tvTotalprize");
            tvTotalprize.setText(String.valueOf(mMatch.getTotalprize()));
            TextView tvEnrolnum = (TextView) _$_findCachedViewById(R.id.tvEnrolnum);
            Intrinsics.checkExpressionValueIsNotNull(tvEnrolnum, "tvEnrolnum");
            tvEnrolnum.setText(String.valueOf(mMatch.getEnrolnum()));

            // Two status sources are used here. The today page decides the automatic check-in, and
            // the match itself decides the not-enrolled dialog. For example, todaypage enrolstatus
            // "1" with checkstatus "0" sends the check-in request only, while todaypage
            // enrolstatus "0" with match enrolstatus "0" shows the point_flag dialog.
            // Intrinsics.areEqual compares with equals and treats a null status as unequal to the
            // literal.
            if (Intrinsics.areEqual("1", mMatch.getTodaypage().getEnrolstatus())&&Intrinsics.areEqual("0", mMatch.getTodaypage().getCheckstatus())){
                morncheckmatchcheck();
            }else if (Intrinsics.areEqual("0",mMatch.getEnrolstatus())){
                MorncheckmatchAlert alert = new MorncheckmatchAlert(this,MorncheckmatchAlert.point_flag);
                alert.show();
            }

            // Cancelled before reassignment because initData runs again after enrolment; without
            // this the old timer would keep counting into the same text view alongside the new
            // one.
            if (timer != null) {
                timer.cancel();
            }

            // Not enrolled counts down to the match deadline and keeps the video button. Enrolled
            // hides the button, which keeps its layout space as INVISIBLE, and counts down to
            // check-in instead.
            if (Intrinsics.areEqual("0", mMatch.getEnrolstatus())) {
                TextView tvEnrolstatus = (TextView) _$_findCachedViewById(R.id.tvEnrolstatus);
                Intrinsics.checkExpressionValueIsNotNull(tvEnrolstatus, "tvEnrolstatus");
                tvEnrolstatus.setText("未报名");
                // The 1000L makes the product a long, so an enrolcountdown of 90 gives 90000.
                long countdown = mMatch.getEnrolcountdown() * 1000L;
                TextView tvEnrolcountdown = (TextView) _$_findCachedViewById(R.id.tvEnrolcountdown);
                Intrinsics.checkExpressionValueIsNotNull(tvEnrolcountdown, "tvEnrolcountdown");
                // Both branches use the same yellow text colour; only the duration and the prefix
                // label differ.
                timer = new ColoredCountDownTimer(countdown, 41, tvEnrolcountdown,"离比赛结束还有：", Color.parseColor("#FFDC7C"), null, 32, null);
            } else {
                TextView tvEnrolstatus = (TextView) _$_findCachedViewById(R.id.tvEnrolstatus);
                Intrinsics.checkExpressionValueIsNotNull(tvEnrolstatus, "tvEnrolstatus");
                tvEnrolstatus.setText("已报名");
                TextView btnVideo = (TextView) _$_findCachedViewById(R.id.btnVideo);
                Intrinsics.checkExpressionValueIsNotNull(btnVideo, "btnVideo");
                btnVideo.setVisibility(View.INVISIBLE);
                // Same scaling as the other branch: a checkcountdown of 3600 gives 3600000.
                long enrolcountdown = mMatch.getCheckcountdown() * 1000L;
                TextView tvEnrolcountdown = (TextView) _$_findCachedViewById(R.id.tvEnrolcountdown);
                Intrinsics.checkExpressionValueIsNotNull(tvEnrolcountdown, "tvEnrolcountdown");
                timer = new ColoredCountDownTimer(enrolcountdown, 41, tvEnrolcountdown, "打卡倒计时：", Color.parseColor("#FFDC7C"), null, 32, null);
            }
            if (timer != null) {
                timer.start();
            }
        }
    }

    /**
     * 是否在5-8点之间
     */
    private boolean timeIn5to8() throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");// 设置日期格式
        Date locationTime = new Date();
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTime(locationTime);

        // 只比较时分，日期取当天
        Calendar beginTime = Calendar.getInstance();
        // Parsing "05:00" yields that time on the epoch date. The set call below keeps the hour
        // and minute and moves only the date to today, with seconds and milliseconds left at zero.
        beginTime.setTime(sdf.parse("05:00"));
        beginTime.set(nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH), nowTime.get(Calendar.DAY_OF_MONTH));

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(sdf.parse("08:00"));
        endTime.set(nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH), nowTime.get(Calendar.DAY_OF_MONTH));
        // Both comparisons are strict, so 07:59 returns true, while exactly 05:00:00.000 or
        // 08:00:00.000 returns false.
        if (nowTime.before(endTime) && nowTime.after(beginTime)) {
            return true;
        }
        return false;
    }

    /**
     * Requests a feed ad only when the ad SDK is enabled, logging the chance, a fill failure, a
     * view, a click and a show failure under HomeAd.
     */
    private void loadExpressAd() {
        if (!AdSdk.instance.isEnabled()) {
            return;
        }
        EventTracker.INSTANCE.trackEvent(this, "HomeAd", "AdChance");
        ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
            @Override
            public void onSucceed(@NotNull BaseAd ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                // A missing container means there is nowhere to show the ad, so it is preloaded
                // instead. Otherwise the old children are removed first so that repeated loads do
                // not stack ads.
                if (_$_findCachedViewById(R.id.adContainer) == null) {
                    // 界面已销毁
                    ad.preload();
                } else {
                    ((FrameLayout) _$_findCachedViewById(R.id.adContainer)).removeAllViews();
                    FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.adContainer);
                    Intrinsics.checkExpressionValueIsNotNull(frameLayout, "adContainer");
                    ad.showInContainer(frameLayout, new AdViewListener() {
                        @Override
                        public void onAdClicked() {
                            EventTracker.INSTANCE.trackEvent(MorncheckmatchActivity.this, "HomeAd", "AdClicked");
                        }

                        @Override
                        public void onAdViewed() {
                            EventTracker.INSTANCE.trackEvent(MorncheckmatchActivity.this, "HomeAd", "AdViewed");
                        }

                        @Override
                        public void onAdFailed(@NotNull String message) {
                            Intrinsics.checkParameterIsNotNull(message, "message");
                            EventTracker.INSTANCE.trackEvent(MorncheckmatchActivity.this, "HomeAd", "AdFailed_ShowFail");
                        }
                    }, MorncheckmatchActivity.this);
                }
            }

            @Override
            public void onFailed(@NotNull String adPlacement, @NotNull String message) {
                Intrinsics.checkParameterIsNotNull(adPlacement, "adPlacement");
                Intrinsics.checkParameterIsNotNull(message, "message");
                EventTracker.INSTANCE.trackEvent(MorncheckmatchActivity.this, "HomeAd", "AdFailed_NoFill");
            }
        }, this);
    }

    /**
     * 视频广告
     * @param verifyListener
     */
    private final void loadVideoAd(final Function0<Unit> verifyListener) {
        // With ads disabled the callback runs at once, so enrolment goes ahead without any video.
        if (!AdSdk.instance.isEnabled()) {
            verifyListener.invoke();
            return;
        }

        Toast.makeText(this, "加载中，请稍等", Toast.LENGTH_LONG).show();
        // The callback runs only from onRewardVerify. Close, completion and both failure paths
        // only log or show a toast, so an unverified view never enrols.
        RewardAdManager.instance.showRewardAd(new RewardLoadListener() {
            @Override
            public void onSucceed(@NotNull BaseRewardAd ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                ad.show(new RewardCallback() {
                    @Override
                    public void onAdViewed() {
                        EventTracker.INSTANCE.trackEvent(MorncheckmatchActivity.this, "RewardVideoAd", "AdViewed");
                    }

                    @Override
                    public void onAdClicked() {
                        EventTracker.INSTANCE.trackEvent(MorncheckmatchActivity.this, "RewardVideoAd", "onAdClicked");
                    }

                    @Override
                    public void onAdClose() {
                        EventTracker.INSTANCE.trackEvent(MorncheckmatchActivity.this, "RewardVideoAd", "onAdClosed");
                    }

                    @Override
                    public void onVideoComplete() {
                        EventTracker.INSTANCE.trackEvent(MorncheckmatchActivity.this, "RewardVideoAd", "onVideoComplete");
                    }

                    @Override
                    public void onRewardVerify() {
                        EventTracker.INSTANCE.trackEvent(MorncheckmatchActivity.this, "RewardVideoAd", "AdRewardVerify");
                        verifyListener.invoke();
                    }

                    @Override
                    public void onAdFailed(@NotNull String message) {
                        Intrinsics.checkParameterIsNotNull(message, "message");
                        Toast.makeText(MorncheckmatchActivity.this, "视频播放失败，请稍后重试。", Toast.LENGTH_LONG).show();
                        EventTracker.INSTANCE.trackEvent(MorncheckmatchActivity.this, "RewardVideoAd", "AdFailedShowFail");
                    }
                }, MorncheckmatchActivity.this);
            }

            @Override
            public void onFailed(@NotNull String adPlacement, @NotNull String message) {
                Intrinsics.checkParameterIsNotNull(adPlacement, "adPlacement");
                Intrinsics.checkParameterIsNotNull(message, "message");
                EventTracker.INSTANCE.trackEvent(MorncheckmatchActivity.this, "RewardVideoAd", "AdFailedNoFill");
                Toast.makeText(MorncheckmatchActivity.this, "视频播放失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        }, this);
    }

    /**
     *晨间打卡
     */
    private void morncheckmatchcheck(){
        // Checks in for today's page id. On success the dialog is built with sucess_flag, which
        // switches its text to the success message.
        morncheckmatchRequest.morncheckmatchcheck(UserSession.INSTANCE.getToken(),mMatch.getTodaypage().getId())
                .enqueue(new JsonApiCallback("morncheckmatchcheck") {
                    @Override
                    public void onResponseSucceed(@NotNull Object data) {
                        Intrinsics.checkParameterIsNotNull(data, "data");
                        MorncheckmatchAlert alert = new MorncheckmatchAlert(MorncheckmatchActivity.this,MorncheckmatchAlert.sucess_flag);
                        alert.show();
                    }
                });
    }

    /**
     *报名，成功后刷新比赛信息
     */
    private void morncheckmatchenrol(){
        // Enrols in the match by its id. On success the dialog shows the period first, and then
        // the homepage is refetched; that refetch replaces mMatch and reruns initData, so the
        // status, button and timer switch to the enrolled state.
        morncheckmatchRequest.morncheckmatchenrol(UserSession.INSTANCE.getToken(),mMatch.getId())
                .enqueue(new JsonApiCallback("morncheckmatchenrol") {
                    @Override
                    public void onResponseSucceed(@NotNull Object data) {
                        Intrinsics.checkParameterIsNotNull(data, "data");
                        String mPeriod = String.valueOf(mMatch.getPeriod());
                        MorncheckmatchSucessAlert alert = new MorncheckmatchSucessAlert(MorncheckmatchActivity.this,mPeriod);
                        alert.setOwnerActivity(MorncheckmatchActivity.this);
                        alert.show();
                        morncheckmatchinfo();
                    }
                });
    }

    private void morncheckmatchinfo(){
        morncheckmatchRequest.morncheckmatchhomepage(UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("morncheckmatchhomepage") {
            @Override
            public void onResponseSucceed(@NotNull Object data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // The response is turned back into JSON text with toString and parsed into a fresh
                // Morncheckmatch, which replaces the match received through the Intent.
                mMatch = new Gson().fromJson(data.toString(), Morncheckmatch.class);
                initData();
            }
        });
    }

    @Override
    public void onClick(@Nullable View view) {
        // A null view yields a null id, which falls through every branch and does nothing.
        Integer viewId = view != null ? view.getId() : null;
        // Nested checks dispatch by id: btnVideo plays the reward ad, ivReward opens the record
        // screen, ivRule or view_rules opens the rules page, and btnCancel closes this screen.
        if (viewId == null || viewId.intValue() != R.id.btnVideo) {
            if (viewId == null || viewId.intValue() != R.id.ivReward) {
                if ((viewId == null || viewId.intValue() != R.id.ivRule)&& (viewId == null || viewId.intValue() != R.id.view_rules)) {
                    if ((viewId == null || viewId.intValue() != R.id.btnCancel) ? false : true) {
                        finish();
                    }
                } else {
                    RaceRulesActivity.Companion companion = RaceRulesActivity.companion;
                    String string = getString(R.string.morncheckmatch_rules);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.morncheckmatch_rules)");
                    companion.start(this, string);
                }
            } else {
                MorncheckmatchRecordActivity.Companion.startActivity(this);
            }
        } else {
            // Wraps enrolment as the reward callback, so it runs only after the video is verified,
            // or at once when ads are off.
            final class EnrolAction extends Lambda<Unit> implements Function0<Unit> {
                public EnrolAction() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    enrol();
                    return Unit.INSTANCE;
                }

                public final void enrol() {
                    morncheckmatchenrol();
                }
            }
            loadVideoAd(new EnrolAction());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morncheckmatch);

        Intent intent = getIntent();
        // May be null, in which case initData skips all of its work.
        mMatch = intent.getParcelableExtra("morncheckmatch");


        ImageView btnCancel = (ImageView) _$_findCachedViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        ImageView ivReward = (ImageView) _$_findCachedViewById(R.id.ivReward);
        ivReward.setOnClickListener(this);
        ImageView ivRule = (ImageView) _$_findCachedViewById(R.id.ivRule);
        ivRule.setOnClickListener(this);
        View view_rules = _$_findCachedViewById(R.id.view_rules);
        view_rules.setOnClickListener(this);
        TextView btnVideo = (TextView) _$_findCachedViewById(R.id.btnVideo);
        btnVideo.setOnClickListener(this);
        initData();
        loadExpressAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further tick writes to this screen's text after it is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Passes the match as a Parcelable extra in a SingleTopIntent; both arguments are checked
         * for null before use.
         */
        public final void startActivity(Context context, Morncheckmatch morncheckmatch) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(morncheckmatch, "morncheckmatch");
            Intent intent = new SingleTopIntent(context, MorncheckmatchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("morncheckmatch", morncheckmatch);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
    public HashMap _$_findViewCache;
}
