/*
 * Sets up the app process. attachBaseContext initializes MMKV and records the context. onCreate
 * publishes the static instance and runs initMainProcess only in the process named after the
 * package. initMainProcess resolves the distribution channel, builds the user-agent string, starts
 * services and SDKs, and registers activity-lifecycle tracking. Other code reads the static state
 * through Companion: getInstance and getAppContext throw until that state is set, while getChannel
 * and getUserAgent return empty strings. The city DAO is built lazily on first request. The
 * tracked activity list and started-activity counter drive foreground/background step refresh and
 * finishAllActivities.
 */
package com.synolix.weather;

import app.weather.db.LocationDaoMaster;
import app.weather.db.LocationDaoSession;
import app.weather.ad.AdSdk;
import app.ads.AdManager;
import app.ads.AppLogger;
import app.ads.AppUtils;
import app.ads.Logger;
import app.ads.PermissionUtils;
import app.ads.StorageDirs;
import app.keepalive.KeepAliveScheduler;
import app.notification.NotificationHelper;
import app.walk.WalkManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.core.content.PermissionChecker;
import androidx.multidex.MultiDexApplication;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.baidu.mobads.AdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.iBookStar.views.YmConfig;
import com.lechuan.midunovel.view.FoxSDK;
import com.liulishuo.filedownloader.FileDownloader;
import com.meituan.android.walle.WalleChannelReader;
import com.synolix.weather.sky.Weathernow;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WPApplication extends MultiDexApplication {
    @SuppressLint("StaticFieldLeak")
    public static WPApplication instance;
    /**
     * Activities are added on create and removed on destroy by the callbacks registered in
     * initMainProcess. In any other process the callbacks are never registered, so the list stays
     * empty there.
     */
    public final List<Activity> activities = new ArrayList<>();
    public String adcode = "";
    /**
     * Counts activities that are started but not yet stopped. The callbacks add one in
     * onActivityStarted and subtract one in onActivityStopped, so 0 means no activity is visible.
     */
    public int activityCount;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Both stay empty strings until initMainProcess fills them, which happens only in the main
     * process.
     */
    public static String userAgent = "";
    public static String channel = "";

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MMKV is initialized here, before onCreate runs, so the MMKV reads and writes in
        // initMainProcess find it ready.
        MMKV.initialize(base);
        // Stores the application itself rather than base, so appContext lives as long as the
        // process.
        appContext = this;
    }

    public static final WPApplication.Companion Companion = new WPApplication.Companion();
    public Weathernow weathernow;

    public final String getAdcode() {
        return this.adcode;
    }

    /** The one DAO over the one open city database, made on first use. */
    private LocationDao locationDao;

    /**
     * Synchronized so that concurrent first calls open the "weather_db" helper and session only
     * once. Later calls return the cached DAO. It depends on onCreate having set instance first;
     * otherwise it throws.
     */
    public final synchronized LocationDao getLocationDao() {
        if (locationDao != null) {
            return locationDao;
        }
        WPApplication instance = WPApplication.instance;
        if (instance == null) {
            // This call always throws; the following throw null is never reached and only marks
            // the branch as ending.
            Intrinsics.throwUninitializedPropertyAccessException("instances");
            throw null;
        }
        SQLiteDatabase writableDatabase = new LocationDaoMaster.LocationUpgradeHelper(instance, "weather_db", null).getWritableDatabase();
        LocationDaoSession daoSession = (new LocationDaoMaster(writableDatabase)).newSession();
        Intrinsics.checkExpressionValueIsNotNull(daoSession, "daoMaster.newSession()");
        locationDao = daoSession.getLocationDao();
        return locationDao;
    }

    public final int getActivityCount() {
        return activityCount;
    }

    public final Weathernow getWeathernow() {
        return weathernow;
    }


    public final void initMainProcess() {
        // Ad configuration is loaded before anything else in the main-process setup.
        AdManager.INSTANCE.loadConfig(this);
        //MMKV共享sp库
        StringBuilder sb;
        InitConfig ins;
        PackageInfo packageInfo;
        channel = String.valueOf(MMKV.defaultMMKV().getString("MMKV_KEY_CHANNEL", ""));

        //根据MMKV存储标识判断是否需要从apk包读取渠道名称
        if(channel == null || StringsKt.isBlank(channel)){
            WPApplication instance = WPApplication.instance;
            if (instance == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instances");
                throw null;
            }
            channel = WalleChannelReader.getChannel(instance);

            //判断默认渠道并记录
            if(channel == null || StringsKt.isBlank(channel)){
                channel = "official";
            }

            //MMKV保存
            MMKV.defaultMMKV().putString("MMKV_KEY_CHANNEL", channel);
        }

        AppLogger.INSTANCE.debugWithTag("ApplicaLog", "channel:" + channel);
        // The analytics config carries the resolved channel; the library's own logging is switched
        // off just below.
        ins = new InitConfig("", channel);

        ins.setUriConfig(0);

        AppLog.setEnableLog(false);
        ins.setEnablePlay(true);

        // Builds "WalkingMoneyAndroid/<versionName>(<channel>;<release>;<model>)" with no space
        // before the parenthesis. Example: version 1.2.0, channel official, Android 10, model M1
        // gives "WalkingMoneyAndroid/1.2.0(official;10;M1)". If the package lookup fails, the
        // version is left out: "WalkingMoneyAndroid/(official;10;M1)".
        sb = new StringBuilder();
        //拼接: 应用名称，应用版本

        sb.append("WalkingMoneyAndroid");

        sb.append("/");

        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);

            sb.append(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //拼接: (渠道; 操作系统版本号; 设备型号
        sb.append("("+channel+";");
        sb.append(Build.VERSION.RELEASE+";");
        sb.append(Build.MODEL+")");
        String userAgent = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(userAgent, "sb.toString()");
        // Writes the static userAgent field through the instance, so Companion.getUserAgent sees
        // this value.
        this.userAgent = userAgent;

        // Runs only if READ_PHONE_STATE is already granted at startup; a grant that comes later
        // does not rerun it in this process.
        if (PermissionChecker.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PermissionChecker.PERMISSION_GRANTED) {
            PermissionUtils.INSTANCE.initUmeng();
        }

        WalkManager.INSTANCE.startStepService(this);
        new KeepAliveScheduler(this).scheduleAliveJob();
        FoxSDK.init(this);
        AdSdk.instance.init(this);

        // The lifecycle callbacks are registered only in the main process, since this method is
        // only called there.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                Logger.INSTANCE.infoWithTag("ActivityLog", "WPApplication initMainProcess() onActivityCreated() " + activity);
                WPApplication.this.activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                Logger.INSTANCE.infoWithTag("ActivityLog", "WPApplication initMainProcess() onActivityDestroyed() " + activity);
                WPApplication.this.activities.remove(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                Logger.INSTANCE.infoWithTag("ActivityLog", "WPApplication initMainProcess() onActivityPaused() " + activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                Logger.INSTANCE.infoWithTag("ActivityLog", "WPApplication initMainProcess() onActivityResumed() " + activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                Intrinsics.checkParameterIsNotNull(outState, "outState");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                Logger.INSTANCE.infoWithTag("ActivityLog", "WPApplication initMainProcess() onActivityStarted() " + activity + "  " + WPApplication.this.getActivityCount());
                // A count of 0 at start means the app is coming to the foreground, so ads are
                // re-initialized and step refresh switches to foreground mode. Example: going from
                // activity A to B, Android starts B (count 2) before stopping A (count 1).
                // Navigation inside the app therefore never reaches 0 and never triggers this
                // branch or the background switch.
                if (WPApplication.this.getActivityCount() == 0) {
                    AdManager.INSTANCE.init(WPApplication.this);
                    WalkManager.INSTANCE.switchToForegroundRefresh();
                }

                WPApplication.this.activityCount = WPApplication.this.getActivityCount() + 1;

            }

            @Override
            public void onActivityStopped(Activity activity) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                WPApplication.this.activityCount = WPApplication.this.getActivityCount() - 1;
                Logger.INSTANCE.infoWithTag("ActivityLog", "WPApplication initMainProcess() onActivityStopped() " + WPApplication.this.getActivityCount());
                // Reaching 0 after a stop means no activity is visible, so step refresh switches
                // to background mode.
                if (WPApplication.this.getActivityCount() == 0) {
                    WalkManager.INSTANCE.switchToBackgroundRefresh();
                }

                boolean isMain = activity instanceof MainActivity;
            }
        });

        a.m.h.a_2.a(new String[0]);

        new StorageDirs(this).createDirs();
        FileDownloader.setup(this);
        //初始化小说积分墙广告
        YmConfig.initNovel(this, "YOUR_NOVEL_APP_ID");

        sdk.game.core.data.AppConfig gameConfig = new sdk.game.core.data.AppConfig();
        gameConfig.setAppId("YOUR_GAME_APP_ID");
        gameConfig.setBaseUrl("https://game-service.example");
        sdk.game.core.data.AppConfig.UserInfo userInfo = new sdk.game.core.data.AppConfig.UserInfo();
        userInfo.t("");
        userInfo.q("");
        userInfo.r("");
        userInfo.t("");
        userInfo.s("");
        gameConfig.setUserInfo(userInfo);
        // The game SDK gets the config built above plus GlideImageLoader for its images;
        // initAccount is called after init.
        app.gamesdk.core.GameSdk.init(this, gameConfig, new GlideImageLoader());
        app.gamesdk.core.GameSdk.initAccount();

        sdk.game.core.data.AppConfig.ExtraOptions extraInfo = new sdk.game.core.data.AppConfig.ExtraOptions();
        extraInfo.g("");
        extraInfo.i("");
        extraInfo.k("");
        extraInfo.h("");
        extraInfo.j("");
        gameConfig.setExtraOptions(extraInfo);

        gameConfig.C(50);
        gameConfig.z(20);
    }

    /**
     * Calls finish on each tracked activity, with the finish call in the loop's update step. The
     * list is not changed during the loop: finish only requests destruction, and the removal
     * happens later in onActivityDestroyed. An empty list does nothing.
     */
    public final void finishAllActivities() {
        Iterator<Activity> iterator;
        Activity activity;
        for(iterator = this.activities.iterator(); iterator.hasNext(); activity.finish()) {
            activity = iterator.next();
        }
    }

    public final void setAdcode(String adcode) {
        // A null adcode throws here instead of being stored.
        Intrinsics.checkParameterIsNotNull(adcode, "adcode");
        this.adcode = adcode;
    }

    public final void setWeathernow(Weathernow weathernow) {
        // A null value is ignored, so the last weather snapshot stays in place.
        if (weathernow != null) {
            this.weathernow = weathernow;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.INSTANCE.infoWithTag("ActivityLog", "WPApplication--->onCreate");
        // instance must be set before initMainProcess, because that method and getLocationDao read
        // it and throw if it is null.
        instance = this;
        // Secondary processes have names such as "<package>:remote", which do not equal the
        // package name. They skip the main setup but still run the steps below.
        if (Intrinsics.areEqual(AppUtils.INSTANCE.getCurrentProcessName(this), this.getPackageName())) {
            this.initMainProcess();
        }

        NotificationHelper.INSTANCE.init(this);

        a.s.a.a_2.b.a(this);
        Resources resource = this.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resource, "resources");
        DisplayMetrics dm = resource.getDisplayMetrics();
        Intrinsics.checkExpressionValueIsNotNull(dm, "resources.displayMetrics");
        // Logs display metrics in the form "Density:2.75, densityDpi:440, height:2180,
        // width:1080".
        String w = "Density:" + dm.density;
        w = w + ", densityDpi:" + dm.densityDpi;
        w = w + ", height:" + dm.heightPixels;
        w = w + ", width:" + dm.widthPixels;
        Logger.INSTANCE.info(w);
        Context context = appContext;
        // appContext is set in attachBaseContext, which runs before onCreate, so this only throws
        // if that step did not happen.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        AdView.setAppSid(context, getResources().getString(2131755078));
    }

    public WPApplication() {
    }

    /**
     * Static accessors for other code. getInstance and getAppContext throw an
     * uninitialized-property exception when their field is null. getChannel and getUserAgent
     * return whatever is stored, which is empty outside the main process.
     */
    public static final class Companion {
        public Companion() {
        }

        public WPApplication getInstance() {
            WPApplication instance = WPApplication.instance;
            if (instance == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instances");
                throw null;
            }
            return instance;
        }

        public String getChannel() {
            String channel = WPApplication.channel;
            return channel;
        }

        public String getUserAgent() {
            String userAgent = WPApplication.userAgent;
            return userAgent;
        }

        public Context getAppContext() {
            Context context = WPApplication.appContext;
            if (context != null) {
                return context;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        }

    }

    /**
     * Adapts the game SDK's image-loader interface to Glide. defResId is used both as the
     * placeholder and as the error image. A null context, URL or view is rejected before loading.
     */
    public final static class GlideImageLoader implements app.gamesdk.core.ImageLoader {

        @Override
        public void load(Context context, String imageUrl, ImageView iv, int defResId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");
            Intrinsics.checkParameterIsNotNull(iv, "imageView");

            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(imageUrl).placeholder(defResId)).error(defResId)).into(iv);
        }

    }
}
