/*
 * Holds the game SDK's start-up settings in static fields: app id, base URL, contexts, channel,
 * option objects and listeners. Setters only store a value, and getters return it unchanged, so a
 * getter gives null or false until its setter has run. Several options have a setter here but no
 * getter. The uid is read from AccountManager on every call. The install id is generated once and
 * stored through HashUtils under key_install_id, so later calls reuse it.
 */
package app.gamesdk.core.util;

import app.gamesdk.core.ImageLoader;
import app.gamesdk.core.StringCallback;
import app.gamesdk.core.listener.LoginStateListener;

import android.app.Application;
import android.content.Context;

import java.util.UUID;

import sdk.account.AccountManager;
import sdk.game.core.data.AppConfig;

/**
 * What the game SDK was started with (GameSdk.initWithDebug sets it) and the ids its requests
 * carry.
 */
public class SdkInfo {
    public static String appId;
    public static String baseUrl;
    public static Context context;
    public static Application application;
    public static boolean debugMode;
    public static String channel;
    public static Object gameListStyle;
    public static Object rewardOptions;
    public static AppConfig.UserInfo userInfo;
    public static ImageLoader imageLoader;
    public static Object adConfig;
    public static Object loginOptions;
    public static Object shareOptions;
    public static Object audioOptions;
    public static Object titleOptions;
    public static Object reportOptions;
    public static AppConfig.ExtraOptions extraOptions;
    public static LoginStateListener loginListener;
    public static StringCallback restorePayloadCallback;

    public static String getSdkVersion() {
        // A fixed string. VersionUtils.check logs this value.
        return "1.0.0";
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** The test hosts are used in debug mode. */
    public static boolean isTestEnv() {
        // Returns exactly the debugMode flag, so setDebugMode is the only switch.
        return debugMode;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getAppContext() {
        // Prefers the Application when one was set and otherwise falls back to the plain context.
        // The result is null if neither setter has run.
        return application != null ? application : context;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * The getter's name differs from the setter's (setChannel), but both use the same channel
     * field.
     */
    public static String getCn() {
        return channel;
    }

    public static void setChannel(String cn) {
        channel = cn;
    }

    public static void setGameListStyle(Object style) {
        gameListStyle = style;
    }

    public static void setRewardOptions(Object options) {
        rewardOptions = options;
    }

    public static void setUserInfo(AppConfig.UserInfo info) {
        userInfo = info;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static void setAdConfig(Object config) {
        adConfig = config;
    }

    public static void setLoginOptions(Object options) {
        loginOptions = options;
    }

    public static void setShareOptions(Object options) {
        shareOptions = options;
    }

    public static void setAudioOptions(Object options) {
        audioOptions = options;
    }

    public static void setTitleOptions(Object options) {
        titleOptions = options;
    }

    public static void setReportOptions(Object options) {
        reportOptions = options;
    }

    public static void setExtraOptions(AppConfig.ExtraOptions options) {
        extraOptions = options;
    }

    public static LoginStateListener getLoginListener() {
        return loginListener;
    }

    public static StringCallback getRestorePayloadCallback() {
        return restorePayloadCallback;
    }

    /** The game account's uid, 0 while logged out. */
    public static long getUid() {
        return AccountManager.getInstance().getUid();
    }

    public static long getAccountId() {
        // Returns the same value as getUid; no separate account id is kept.
        return getUid();
    }

    /** An id made on the first run and kept, telling this installation apart. */
    public static String getInstallId() {
        // The default passed is the empty string, so an empty result means no id has been stored
        // yet.
        String iid = HashUtils.getString("key_install_id", "");
        if (iid.isEmpty()) {
            iid = UUID.randomUUID().toString();
            // The id is stored before it is returned, so the next call finds it and returns the
            // same id.
            HashUtils.putString("key_install_id", iid);
        }
        return iid;
    }

    public static String getIid() {
        // A short alias of getInstallId.
        return getInstallId();
    }
}
