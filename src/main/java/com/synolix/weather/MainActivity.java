/*
 * Runs the app's main screen: a view pager of five fragments driven by a custom bottom tab bar,
 * plus the check-in, reward-video and update flows that branch off it. On create, permission
 * requests wait behind the privacy dialog until MMKV records agreement. The pager reuses or
 * creates its fragments, each tab posts an EventMessage, switches page and recolours the bar, and
 * a version check is sent. Opening the fourth tab can start a daily check-in whose response adds
 * coins to UserSession, refreshes the user, and a second later shows a dialog that may lead to a
 * reward video and a second, doubled check-in.
 */
package com.synolix.weather;

import app.weather.ad.ActivityHooks;
import app.weather.ad.AdSdk;
import app.ad.reward.BaseRewardAd;
import app.ad.reward.RewardAdManager;
import app.ad.reward.RewardCallback;
import app.ad.reward.RewardLoadListener;
import app.ads.AppLogger;
import app.ads.EventMessage;
import app.ads.EventTracker;
import app.ads.Logger;
import app.ads.WeakHandler;
import app.ads.PermissionUtils;
import app.ads.UserSession;
import app.network.api.AccountApi;
import app.network.api.ApiCallback;
import app.network.api.ApiClient;
import app.network.api.DeviceIdProvider;
import app.network.api.CoinRewardsApi;
import app.network.api.JsonApiCallback;
import app.network.api.MorningEveningApi;
import app.privacy.dialog.PrivacyPolicyDialog;
import ad.reward.dialog.CheckInDialog;
import ad.reward.dialog.DoubleCoinDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.common.UserInfo;
import com.synolix.weather.modules.home.view.NoScrollViewPager;
import com.synolix.weather.modules.me.MyFragment;
import com.synolix.weather.modules.walkwhole.WelfareFragment;
import com.synolix.weather.sky.CalendarFragment;
import com.synolix.weather.sky.Location;
import com.synolix.weather.sky.WeatherFragment;
import com.synolix.weather.sky.morncheckmatch.EventFragment;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 带底部导航栏的主页面 =============
 */

public final class MainActivity extends BaseActivity implements WeakHandler.HandlerCallback {
    /**
     * Runs the delayed back-press reset and the orientation runnables; messages sent to it come
     * back to handleMessage.
     */
    public final WeakHandler handler = new WeakHandler(this);
    /**
     * Single instance through which other screens call launch.
     */
    public static final Companion Companion = new Companion();

    /**
     * 连续点击返回，退出app标志位
     */
    public boolean exitPending;
    /**
     * The same instance is registered in every onResume and unregistered in every onPause, so
     * unregisterReceiver always receives the receiver that was registered.
     */
    public HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver();
    /**
     * Built in the constructor from the shared Retrofit instance and used only by requestSign.
     */
    public final CoinRewardsApi signService;
    /**
     * Serves the version check, guest-account creation and user-info requests.
     */
    public final AccountApi requestService = ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class);
    /**
     * The five page fragments are assigned in onCreate, either reused from the FragmentManager or
     * newly created, and the pager adapter returns them by position.
     */
    public WeatherFragment weatherFragment;
    public CalendarFragment calendarFragment;
    public EventFragment eventFragment;
    public WelfareFragment welfareFragment;
    public MyFragment myFragment;
    /**
     * Lazily created map from view id to view that backs _$_findCachedViewById; emptied by
     * _$_clearFindViewByIdCache.
     */
    public HashMap viewCache;

    /**
     * Field initializers, including requestService, run before this body, so every service exists
     * before onCreate.
     */
    public MainActivity() {
        MorningEveningApi morningEveningApi = ApiClient.RetrofitProvider.getRetrofit().create(MorningEveningApi.class);
        signService = ApiClient.RetrofitProvider.getRetrofit().create(CoinRewardsApi.class);
    }

    /**
     * 捕获Home键监听
     */
    public static final class HomeKeyReceiver extends BroadcastReceiver {
        /**
         * Logs a home-key analytics event, and does nothing for any other broadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A CLOSE_SYSTEM_DIALOGS broadcast counts only when its "reason" extra is "homekey",
            // so closing a dialog for any other reason is ignored.
            if (intent != null && "android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction()) && "homekey".equals(intent.getStringExtra("reason"))) {
                if (context != null) {
                    // Guarded because the tracker needs a context.
                    EventTracker.INSTANCE.trackEvent(context, "HomeFragment", "HomeMenuPressed");
                }
            }
        }
    }

    @Override
    @RequiresApi(19)
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any _$_findCachedViewById call, because views are looked up in this
        // layout and a miss is cached as null.
        setContentView(2131427379);
        // Needed for onMessage to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        //读取是否同意条款变量
        Context applicationContext = this.getApplicationContext();
        // A target SDK above 22 selects the runtime-permission model, and only in that case is the
        // policy dialog shown first.
        int targetSdkVersion = applicationContext.getApplicationInfo().targetSdkVersion;
        // Shows the dialog only while agreement has not been stored; otherwise permissions are
        // requested straight away.
        if (!MMKV.defaultMMKV().getBoolean("MMKV_HAS_AGREED_POLICY", false) && targetSdkVersion > 22) {
            final Dialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
            // Permissions are requested only after the dialog is dismissed, and the listener runs
            // on every dismissal without checking whether the user agreed.
            privacyPolicyDialog.setOnDismissListener(dialogInterface -> {
                PermissionUtils.INSTANCE.requestAllPermissions(this);
                Logger.INSTANCE.infoWithTag("LoginLog", "LoginPathChooseActivity onCreate() 点击了同意协议");
            });
            privacyPolicyDialog.show();
        } else {
            // Agreement already stored, or legacy permission model, so permissions are requested
            // immediately.
            PermissionUtils.INSTANCE.requestAllPermissions(this);
        }
        // Each of the five blocks below follows the same pattern for one page position (0 to 4):
        // build the tag, look it up, discard it if it has the wrong type, and create a new
        // fragment if nothing was found.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        ViewGroup viewPager = (NoScrollViewPager) _$_findCachedViewById(R.id.viewPager);
        // Matches the tag FragmentPagerAdapter gives its pages, "android:switcher:" + container id
        // + ":" + item id, where the item id defaults to the position; with a pager id of 5 and
        // position 0 the tag is "android:switcher:5:0". After the activity is recreated, the
        // restored fragment is reused so that the field and the pager refer to the same object.
        String tag = "android:switcher:" + viewPager.getId() + ':' + 0;
        Fragment foundWeather = supportFragmentManager.findFragmentByTag(tag);
        // A fragment of any other class under this tag is treated as absent.
        if (!(foundWeather instanceof WeatherFragment)) {
            foundWeather = null;
        }
        if (foundWeather == null) {
            foundWeather = new WeatherFragment();
        }
        this.weatherFragment = (WeatherFragment) foundWeather;
        FragmentManager fragmentManager2 = getSupportFragmentManager();
        ViewGroup viewPager2 = (NoScrollViewPager) _$_findCachedViewById(R.id.viewPager);
        String tag2 = "android:switcher:" + viewPager2.getId() + ':' + 1;
        Fragment foundCalendar = fragmentManager2.findFragmentByTag(tag2);
        if (!(foundCalendar instanceof CalendarFragment)) {
            foundCalendar = null;
        }
        if (foundCalendar == null) {
            foundCalendar = new CalendarFragment();
        }
        this.calendarFragment = (CalendarFragment) foundCalendar;
        FragmentManager fragmentManager3 = getSupportFragmentManager();
        ViewGroup viewPager3 = (NoScrollViewPager) _$_findCachedViewById(R.id.viewPager);
        String tag3 = "android:switcher:" + viewPager3.getId() + ':' + 2;
        Fragment foundEvent = fragmentManager3.findFragmentByTag(tag3);
        if (!(foundEvent instanceof EventFragment)) {
            foundEvent = null;
        }
        if (foundEvent == null) {
            foundEvent = new EventFragment();
        }
        this.eventFragment = (EventFragment) foundEvent;
        FragmentManager fragmentManager4 = getSupportFragmentManager();
        ViewGroup viewPager4 = (NoScrollViewPager) _$_findCachedViewById(R.id.viewPager);
        String tag4 = "android:switcher:" + viewPager4.getId() + ':' + 3;
        Fragment foundWelfare = fragmentManager4.findFragmentByTag(tag4);
        if (!(foundWelfare instanceof WelfareFragment)) {
            foundWelfare = null;
        }
        if (foundWelfare == null) {
            foundWelfare = new WelfareFragment();
        }
        this.welfareFragment = (WelfareFragment) foundWelfare;
        FragmentManager fragmentManager5 = getSupportFragmentManager();
        ViewGroup viewPager5 = (NoScrollViewPager) _$_findCachedViewById(R.id.viewPager);
        String tag5 = "android:switcher:" + viewPager5.getId() + ':' + 4;
        Fragment foundMy = fragmentManager5.findFragmentByTag(tag5);
        if (!(foundMy instanceof MyFragment)) {
            foundMy = null;
        }
        if (foundMy == null) {
            foundMy = new MyFragment();
        }
        this.myFragment = (MyFragment) foundMy;
        ViewPager viewPager6 = (NoScrollViewPager) _$_findCachedViewById(R.id.viewPager);
        // Behavior value 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page
        // reaches the resumed state.
        viewPager6.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public int getCount() {
                // Must equal the number of tabs and of cases in getItem below.
                return 5;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return weatherFragment;
                    case 1:
                        return calendarFragment;
                    case 2:
                        return eventFragment;
                    case 3:
                        return welfareFragment;
                    case 4:
                        return myFragment;
                    default:
                        // Cannot be reached while getCount returns 5.
                        return new Fragment();
                }
            }
        });
        ViewPager viewPager7 = (NoScrollViewPager) _$_findCachedViewById(R.id.viewPager);
        // With a limit of 4, all pages except the current one are kept around it, so none of the
        // five fragments is destroyed when tabs switch.
        viewPager7.setOffscreenPageLimit(4);
        ((ImageView) _$_findCachedViewById(R.id.tabImg1)).setImageResource(2131165824);
        ((TextView) _$_findCachedViewById(R.id.tabTv1)).setTextColor(
                ContextCompat.getColor(this, com.synolix.weather.R.color.colorPrimary)
        );
        ((RelativeLayout) _$_findCachedViewById(R.id.rlTabOne)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Every tab listener follows the same order: post the tab index, switch the page,
                // reset all tabs, then highlight its own tab. Resetting before highlighting is
                // required, because resetTabs would overwrite the highlight.
                EventBus.getDefault().post(new EventMessage(0));
                ((NoScrollViewPager) MainActivity.this._$_findCachedViewById(R.id.viewPager)).setCurrentItem(0, false);
                resetTabs();
                ((ImageView) MainActivity.this._$_findCachedViewById(R.id.tabImg1)).setImageResource(2131165824);
                ((TextView) MainActivity.this._$_findCachedViewById(R.id.tabTv1)).setTextColor(ContextCompat.getColor(
                        MainActivity.this, com.synolix.weather.R.color.colorPrimary));
            }
        });
        ((RelativeLayout) _$_findCachedViewById(R.id.rlTabTwo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventBus.getDefault().post(new EventMessage(1));
                ((NoScrollViewPager) MainActivity.this._$_findCachedViewById(R.id.viewPager)).setCurrentItem(1, false);
                resetTabs();
                ((ImageView) MainActivity.this._$_findCachedViewById(R.id.tabImg2)).setImageResource(2131165826);
                ((TextView) MainActivity.this._$_findCachedViewById(R.id.tabTv2)).setTextColor(ContextCompat.getColor(
                        MainActivity.this, com.synolix.weather.R.color.colorPrimary));
            }
        });
        ((RelativeLayout) _$_findCachedViewById(R.id.rlTabThree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventBus.getDefault().post(new EventMessage(2));
                ((NoScrollViewPager) MainActivity.this._$_findCachedViewById(R.id.viewPager)).setCurrentItem(2, false);
                resetTabs();
                ((ImageView) MainActivity.this._$_findCachedViewById(R.id.tabImg3)).setImageResource(2131165828);
                ((TextView) MainActivity.this._$_findCachedViewById(R.id.tabTv3)).setTextColor(ContextCompat.getColor(
                        MainActivity.this, com.synolix.weather.R.color.colorPrimary));
            }
        });
        ((RelativeLayout) _$_findCachedViewById(R.id.rlTabFour)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventBus.getDefault().post(new EventMessage(3));
                ((NoScrollViewPager) MainActivity.this._$_findCachedViewById(R.id.viewPager)).setCurrentItem(3, false);
                resetTabs();
                ((ImageView) MainActivity.this._$_findCachedViewById(R.id.tabImg4)).setImageResource(2131165832);
                ((TextView) MainActivity.this._$_findCachedViewById(R.id.tabTv4)).setTextColor(ContextCompat.getColor(
                        MainActivity.this, com.synolix.weather.R.color.colorPrimary));
                // 今日未签到时自动签到
                UserInfo user = UserSession.INSTANCE.getUserInfo();
                // Signs in only when a user is loaded, today's status is 0 (not checked in) and
                // ads are enabled; requestSign(0) asks for the normal, non-doubled reward.
                if (user != null && user.getDailyCheckStatus() == 0 && AdSdk.instance.isEnabled()) {
                    requestSign(0);
                }
            }
        });
        ((RelativeLayout) _$_findCachedViewById(R.id.rlTabFive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventBus.getDefault().post(new EventMessage(4));
                ((NoScrollViewPager) MainActivity.this._$_findCachedViewById(R.id.viewPager)).setCurrentItem(4, false);
                resetTabs();
                ((ImageView) MainActivity.this._$_findCachedViewById(R.id.tabImg5)).setImageResource(2131165834);
                ((TextView) MainActivity.this._$_findCachedViewById(R.id.tabTv5)).setTextColor(ContextCompat.getColor(
                        MainActivity.this, com.synolix.weather.R.color.colorPrimary));
            }
        });
        // Registers this activity with the ad SDK's activity hooks after all views are wired.
        ActivityHooks.companion.attachToActivity(this);
        // Sends the version check on every creation of this activity.
        requestConfigInfo();
    }

    /**
     * With ads disabled, onRewarded runs at once on the caller's thread. Otherwise it runs only
     * from onRewardVerify, so a failed load, a failed show or a close before verification never
     * grants the reward.
     */
    public final void loadVideoAd(final Function0<Unit> onRewarded) {
        if (!AdSdk.instance.isEnabled()) {
            onRewarded.invoke();
        } else {
            // A loading toast is shown before the request so the user sees feedback while the ad
            // loads.
            Toast.makeText(this, "\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u7b49", Toast.LENGTH_LONG).show();
            EventTracker.INSTANCE.trackEvent(this, "RewardVideoAd", "AdChance");
            // The load result arrives through the listener; on success the loaded ad is shown at
            // once with this activity as host.
            RewardAdManager.instance.showRewardAd(new RewardLoadListener() {
                @Override
                public void onFailed(String adPlacement, String message) {
                    // No fill or a load error ends the flow here, and onRewarded is not called.
                    AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onFailed adPlacement:" + adPlacement + ", message:" + message);
                    EventTracker.INSTANCE.trackEvent(MainActivity.this, "RewardVideoAd", "AdFailedNoFill");
                    Toast.makeText(MainActivity.this, "", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSucceed(BaseRewardAd ad) {
                    AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onAdLoad");
                    // The callbacks below only log and track events, except onRewardVerify, which
                    // also grants the reward.
                    ad.show(new RewardCallback() {
                        @Override
                        public void onAdClicked() {
                            AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onAdClicked");
                            EventTracker.INSTANCE.trackEvent(MainActivity.this, "RewardVideoAd", "onAdClicked");
                        }

                        @Override
                        public void onAdClose() {
                            AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onAdClose");
                            EventTracker.INSTANCE.trackEvent(MainActivity.this, "RewardVideoAd", "onAdClosed");
                        }

                        @Override
                        public void onAdFailed(String message) {
                            // A show failure ends the flow without calling onRewarded.
                            AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onAdFailed message:" + message);
                            Toast.makeText(MainActivity.this, "", Toast.LENGTH_LONG).show();
                            EventTracker.INSTANCE.trackEvent(MainActivity.this, "RewardVideoAd", "AdFailedShowFail");
                        }

                        @Override
                        public void onAdViewed() {
                            AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onAdViewed");
                            EventTracker.INSTANCE.trackEvent(MainActivity.this, "RewardVideoAd", "AdViewed");
                        }

                        @Override
                        public void onRewardVerify() {
                            EventTracker.INSTANCE.trackEvent(MainActivity.this, "RewardVideoAd", "AdRewardVerify");
                            // The only path in the ad branch that grants the reward, which for the
                            // check-in dialog is a doubled check-in.
                            onRewarded.invoke();
                        }

                        @Override
                        public void onVideoComplete() {
                            AppLogger.INSTANCE.debugWithTag("HomeFragment", "RewardVideo onVideoComplete");
                            EventTracker.INSTANCE.trackEvent(MainActivity.this, "RewardVideoAd", "onVideoComplete");
                        }
                    }, MainActivity.this);
                }
            }, this);
        }

    }

    /**
     * 签到
     */
    public final void requestSign(final int isDouble) {
        // isDouble 0 requests the normal check-in and 1 the doubled one. The encrypted payload is
        // "isdouble=<n>&timestamp=<seconds>", where the seconds come from integer division of the
        // millisecond clock, so 5999 ms becomes 5.
        this.signService.dailyCheckSecurity(
                UserSession.INSTANCE.getToken(),
                lib.crypto.CipherUtil.encrypt("isdouble=" + isDouble + "&timestamp=" + System.currentTimeMillis() / 1000, "").toString())
                .enqueue(new ApiCallback("sign") {
                    @Override
                    public void onResponseSucceed(Object data) {
                        JSONObject jsonObject;
                        if (!(data instanceof JSONObject)) {
                            jsonObject = null;
                        } else {
                            jsonObject = (JSONObject) data;
                        }
                        // A response that is not a JSONObject counts as 0 coins, and optInt also
                        // gives 0 when the key is missing, so points then stay the same.
                        int coins = jsonObject != null ? jsonObject.optInt("coins") : 0;
                        // The server's "isdouble" value, not the request argument, decides later
                        // which dialog showCoinsReward opens.
                        int dailyCheckStatus = jsonObject != null ? jsonObject.optInt("isdouble") : 0;
                        // Adds coins to the local total at once; refreshUserInfo then replaces the
                        // total with the server's coin count when its response arrives.
                        UserSession.INSTANCE.setPoints(UserSession.INSTANCE.getPoints() + coins);
                        // The request argument chooses which flag is set locally: 0 marks the day
                        // as checked in, 1 marks the doubled reward as claimed.
                        if (isDouble == 0) {
                            UserInfo user = UserSession.INSTANCE.getUserInfo();
                            if (user != null) {
                                user.setDailyCheckStatus(1);
                            }
                        } else {
                            UserInfo user = UserSession.INSTANCE.getUserInfo();
                            if (user != null) {
                                user.setDoubleDailyCheckStatus(1);
                            }
                        }

                        // Reloads the user from the server so the coin label shows the stored
                        // total.
                        refreshUserInfo();
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                MainActivity.this.showCoinsReward(
                                        coins,
                                        dailyCheckStatus);
                            }
                        }

                        , 1000L);
                    }
                });

    }

    /**
     * Skipped entirely while the activity is finishing, because a dialog cannot be attached to a
     * closing window.
     */
    public final void showCoinsReward(int coins, int isDouble) {
        if (!isFinishing()) {
            // An "isdouble" of 0 opens the doubling dialog, and only when ads are enabled; with
            // ads disabled nothing is shown.
            if (isDouble == 0) {
                if (AdSdk.instance.isEnabled()) {
                    (new DoubleCoinDialog(this)).show();
                }
            } else {
                // Any other value opens the check-in dialog with the earned coins and that value.
                CheckInDialog dailyCheckDialog = new CheckInDialog(this, coins, isDouble);
                dailyCheckDialog.setOwnerActivity(this);
                // 看完激励视频后领取双倍签到奖励
                dailyCheckDialog.setResultListener((count, eventId) -> {
                    // The dialog result starts a reward video, whose verified reward sends
                    // requestSign(1). That response calls showCoinsReward again with the server's
                    // new "isdouble" value.
                    loadVideoAd(() -> {
                        requestSign(1);
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
                dailyCheckDialog.show();
            }
        }
    }

    /**
     * 检查版本更新
     */
    public final void requestConfigInfo() {
        // The version string "1.0.1" and the second argument "1" are sent as fixed values on every
        // call.
        this.requestService.getVersionInfo(UserSession.INSTANCE.getToken(), "1.0.1", "1")
                .enqueue(new JsonApiCallback("getConfigInfo") {
            @Override
            @SuppressLint("")
            public void onResponseSucceed(Object data) {
                JSONObject info;
                if (!(data instanceof JSONObject)) {
                    info = null;
                } else {
                    info = (JSONObject) data;
                }
                if (info != null) {
                    // A missing key gives 0, so an update prompt appears only for a positive
                    // status, and that status is passed to the dialog.
                    int number = info.optInt("versionupdatestatus");
                    if (number > 0) {
                        // The download URL is stored before the dialog is created.
                        setApkDownloadUrl(info.optString("versionurl"));
                        String content = info.optString("content");
                        newUpDateFragmentDailog(content, number);
                    }
                }

            }
        });
    }

    /**
     * 更新个人信息
     */
    public final void refreshUserInfo() {
        // flag stays true when there is no user id or the id is blank, which selects guest-account
        // creation; otherwise the existing user is fetched.
        boolean flag = true;
        String userId = UserSession.INSTANCE.getUserId();
        if (userId != null && !StringsKt.isBlank(userId)) {
            flag = false;
        }

        if (flag) {
            // Both branches parse the response into UserInfo, make the server's coin count the
            // session's points and write that count into currentCoinsTextView.
            this.requestService.createGuestInfo("", DeviceIdProvider.INSTANCE.getDeviceId()).enqueue(new JsonApiCallback("getUserInfo") {
                @Override
                @SuppressLint("")
                public void onResponseSucceed(Object data) {
                    // Replaces the session user entirely with the parsed response.
                    UserSession.INSTANCE.setUserInfo(new Gson().fromJson(data.toString(), UserInfo.class));
                    if (UserSession.INSTANCE.getUserInfo() != null) {
                        UserInfo user = UserSession.INSTANCE.getUserInfo();
                        // Overwrites any points added locally, for example by requestSign, with
                        // the server's value.
                        UserSession.INSTANCE.setPoints(user.getCoins());
                        TextView currentCoinsTextView = (TextView) MainActivity.this._$_findCachedViewById(R.id.currentCoinsTextView);
                        currentCoinsTextView.setText(UserSession.INSTANCE.getPoints() + "");
                    }

                }
            });
        } else {
            AccountApi service = this.requestService;
            String currentUserId = UserSession.INSTANCE.getUserId();
            // Fetches the existing user by id together with the device id.
            service.getUserInfo("", currentUserId, DeviceIdProvider.INSTANCE.getDeviceId()).enqueue(new JsonApiCallback("getUserInfo") {
                @Override
                @SuppressLint("")
                public void onResponseSucceed(Object data) {
                    UserSession.INSTANCE.setUserInfo(new Gson().fromJson(data.toString(), UserInfo.class));
                    if (UserSession.INSTANCE.getUserInfo() != null) {
                        UserInfo user = UserSession.INSTANCE.getUserInfo();
                        UserSession.INSTANCE.setPoints(user.getCoins());
                        TextView currentCoinsTextView = (TextView) MainActivity.this._$_findCachedViewById(R.id.currentCoinsTextView);
                        currentCoinsTextView.setText(UserSession.INSTANCE.getPoints() + "");
                    }

                }
            });
        }

    }

    /**
     * 解决连续点击返回退出app
     */
    @Override
    public void onBackPressed() {
        // Exit needs two back presses within three seconds; the first only arms exitPending and
        // shows a toast.
        EventTracker.INSTANCE.trackEvent(this, "HomeFragment", "BackMenuPressed");
        if (this.exitPending) {
            // Second press while armed: the default back handling runs.
            super.onBackPressed();
        } else {
            //连续点击返回,退出主程序
            Logger.INSTANCE.infoWithTag("InterstitialLog", "MainActivity onBackPressed() adEnable is false or adPool have no ad");
            this.exitPending = true;
            // Disarms exitPending after 3000 ms, so a later single press arms it again instead of
            // exiting.
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    MainActivity.this.exitPending = false;
                }
            }, 3000L);
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops calling onMessage on this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessage(EventMessage event) {
        // Runs on the main thread. 102 performs a click on the second tab and 103 on the fourth,
        // which can also start the daily check-in. The clicks post EventMessage 1 or 3, which this
        // method receives but ignores.
        if (event.getValue() == 102) {
            ((RelativeLayout) _$_findCachedViewById(R.id.rlTabTwo)).performClick();
        }

        if (event.getValue() == 103) {
            ((RelativeLayout) _$_findCachedViewById(R.id.rlTabFour)).performClick();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume; both calls must stay in these callbacks or the
        // unregister has nothing to remove.
        unregisterReceiver(this.homeKeyReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 1000. initUmeng runs whatever the user granted, and afterwards
        // a Location event is posted for each granted fine-location entry.
        if (requestCode == 1000) {
            PermissionUtils.INSTANCE.initUmeng();

            // i walks grantResults in parallel with permissions, since both arrays share an index.
            int i = 0;
            for (String per : permissions) {
                // A result of 0 means PERMISSION_GRANTED.
                if ("android.permission.ACCESS_FINE_LOCATION".equals(per) && grantResults[i] == 0) {
                    Location location = new Location();
                    location.setAd_code("location_succes");
                    EventBus.getDefault().post(location);
                }
                i++;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Calls requestAllPermissions on every resume once agreement is stored, and runs initUmeng
        // only when that call returns false.
        if (MMKV.defaultMMKV().getBoolean("MMKV_HAS_AGREED_POLICY", false) && !PermissionUtils.INSTANCE.requestAllPermissions(this)) {
            PermissionUtils.INSTANCE.initUmeng();
        }

        // Registered on every resume, so onPause must remove it each time.
        this.registerReceiver(this.homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        // A first back press armed before leaving is cleared, so a later single press does not exit.
        if (this.exitPending) {
            this.exitPending = false;
        }

        // Value 1 is SCREEN_ORIENTATION_PORTRAIT; it is requested again 4 s and 8 s after every
        // resume.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                MainActivity.this.setRequestedOrientation(1);
            }
        }, 4000L);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                MainActivity.this.setRequestedOrientation(1);
            }
        }, 8000L);
    }

    @Override
    public void setStatusBarColor() {
        // Applies ImmersionBar's default status bar setup in place of the base class behaviour.
        ImmersionBar.with(this).init();
    }

    /**
     * Sets all five tabs to the unselected icon and one shared text colour; every tab listener
     * calls this before highlighting its own tab.
     */
    public final void resetTabs() {
        ((ImageView) _$_findCachedViewById(R.id.tabImg1)).setImageResource(2131165825);
        ((TextView) _$_findCachedViewById(R.id.tabTv1)).setTextColor(ContextCompat.getColor(this, 2131034485));
        ((ImageView) _$_findCachedViewById(R.id.tabImg2)).setImageResource(2131165827);
        ((TextView) _$_findCachedViewById(R.id.tabTv2)).setTextColor(ContextCompat.getColor(this, 2131034485));
        ((ImageView) _$_findCachedViewById(R.id.tabImg3)).setImageResource(2131165830);
        ((TextView) _$_findCachedViewById(R.id.tabTv3)).setTextColor(ContextCompat.getColor(this, 2131034485));
        ((ImageView) _$_findCachedViewById(R.id.tabImg4)).setImageResource(2131165833);
        ((TextView) _$_findCachedViewById(R.id.tabTv4)).setTextColor(ContextCompat.getColor(this, 2131034485));
        ((ImageView) _$_findCachedViewById(R.id.tabImg5)).setImageResource(2131165835);
        ((TextView) _$_findCachedViewById(R.id.tabTv5)).setTextColor(ContextCompat.getColor(this, 2131034485));
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        // Created on the first lookup, so lookups work without any setup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Keys are boxed view ids. A miss falls through to findViewById, and its result is cached
        // even when it is null, so an id absent from the layout is searched again on every call.
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Only empties the map; the next lookup fills it again from the current layout.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * 启动主页面
     */
    public static final class Companion {
        /**
         * With ads enabled this opens MainActivity, otherwise MainAuditActivity, both through
         * SingleTopIntent.
         */
        public final void launch(Context context) {
            if (AdSdk.instance.isEnabled()) {
                context.startActivity((Intent) (new SingleTopIntent(context, MainActivity.class)));
            } else {
                context.startActivity((Intent) (new SingleTopIntent(context, MainAuditActivity.class)));
            }

        }

        public Companion() {
        }

    }
}
