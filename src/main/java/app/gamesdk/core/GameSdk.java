/*
 * Global entry point that holds SDK state in static fields. initWithDebug must run first: it
 * checks the config, writes its values into SdkInfo and marks the SDK as initialized, then starts
 * setup, logging, downloads and modules. initAccount does nothing before that and ignores repeat
 * calls closer than 5000 ms apart. startGame throws if the application or context was never set.
 * launchGameById looks a game up by id and either starts it or shows a toast.
 */
package app.gamesdk.core;

import sdk.account.AccountManager;
import sdk.game.core.account.AccountReporter;
import sdk.game.core.data.AppConfig;
import app.gamesdk.core.cache.GameInfoCache;
import sdk.game.core.listener.SdkListener;
import sdk.game.core.module.ModuleLoader;
import sdk.game.core.monitor.log.LogCollector;
import app.gamesdk.core.common.log.Logger;
import sdk.game.core.setup.SetupTask;
import app.gamesdk.core.util.ClickUtils;
import app.gamesdk.core.util.CollectionUtils;
import sdk.game.core.util.GameDownloader;
import sdk.game.core.util.SdkConfigHolder;
import app.gamesdk.core.util.SdkInfo;
import sdk.game.core.util.TextHelper;
import app.gamesdk.core.util.VersionUtils;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.synolix.weather.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class GameSdk {
    /**
     * Starts as a config with empty list and screen options, so getAccountConfig never returns
     * null before init; initWithDebug replaces it.
     */
    public static AppConfig accountConfig = createDefaultConfig();
    @Nullable
    public static SdkListener listener = null;
    /**
     * Time of the last accepted initAccount call. Starting at 0 means the first call is never
     * throttled.
     */
    public static long sInitAccountTime = 0;
    public static boolean sInitialized = false;

    /**
     * Uses whatever accountConfig holds at call time, so calling it before init sends the default
     * config's id and key.
     */
    public static void reportAccount() {
        AccountReporter.init(accountConfig.getAppId(), accountConfig.getAppKey());
        AccountReporter.report();
    }

    public static void initDownloader() {
        GameDownloader.init(SdkInfo.getApplication());
    }

    public static AppConfig getAccountConfig() {
        return accountConfig;
    }

    @Nullable
    public static SdkListener getListener() {
        return listener;
    }

    public static String getVersion() {
        return SdkInfo.getSdkVersion();
    }

    public static AppConfig createDefaultConfig() {
        AppConfig accountInfo = new AppConfig();
        accountInfo.setGameListOptions(new AppConfig.GameListOptions());
        accountInfo.setScreenOptions(new AppConfig.ScreenOptions());
        return accountInfo;
    }

    /**
     * Needs sInitialized, which initWithDebug sets. Called too early, it only logs a warning.
     */
    public static void initAccount() {
        if (!sInitialized) {
            Logger.warn("gamesdk_start", "please call[init Account] after init");
            return;
        }
        long curTime = System.currentTimeMillis();
        // Ignore repeated calls within five seconds
        if (curTime <= 0 || curTime - sInitAccountTime >= 5000) {
            sInitAccountTime = curTime;
            Logger.debug("gamesdk_start", "initCmGameAccount right");
            AccountManager.getInstance().ensureLoggedIn(new LoginCallback() {
                @Override
                public void onResult(Boolean loggedIn, String playerId) {
                    // A token is refreshed only after the login reports success.
                    if (loggedIn.booleanValue()) {
                        AccountManager.getInstance().refreshToken();
                    }
                }
            });
            reportAccount();
            VersionUtils.check();
            return;
        }
        Logger.debug("gamesdk_start", "initCmGameAccount repeat called and curTime: " + curTime + " sInitAccountTime: " + sInitAccountTime);
    }

    public static void init(Application application, AppConfig accountInfo, ImageLoader imageLoader) {
        initWithDebug(application, accountInfo, imageLoader, false);
    }

    public static void initWithDebug(final Application application, final AppConfig accountInfo, final ImageLoader imageLoader, boolean debugMode) {
        // Both checks run before any state is changed, so a rejected config leaves the earlier
        // setup in place.
        if (TextUtils.isEmpty(accountInfo.getAppId())) {
            throw new IllegalArgumentException("you must supply app_id");
        } else if (TextUtils.isEmpty(accountInfo.getBaseUrl())) {
            throw new IllegalArgumentException("you must supply base url");
        } else {
            // Keeps getApplicationContext() pointing at the wrapped application
            ContextWrapper applicationContextWrapper = new ContextWrapper(application) {
                @Override
                public Context getApplicationContext() {
                    return getBaseContext();
                }
            };
            // The stripped id and URL are written back to the config and to SdkInfo, so both hold
            // the same values.
            accountInfo.setAppId(TextHelper.strip(accountInfo.getAppId(), new char[0]));
            SdkInfo.setAppId(accountInfo.getAppId());
            accountInfo.setBaseUrl(TextHelper.strip(accountInfo.getBaseUrl(), new char[0]));
            SdkInfo.setBaseUrl(accountInfo.getBaseUrl());
            // The wrapper, not the raw application, is what SdkInfo.getContext returns.
            SdkInfo.setContext(applicationContextWrapper);
            SdkInfo.setDebugMode(debugMode);
            SdkInfo.setChannel(accountInfo.getChannel());
            SdkInfo.setGameListStyle(accountInfo.getGameListStyle());
            SdkInfo.setRewardOptions(accountInfo.getRewardOptions());
            SdkInfo.setUserInfo(accountInfo.getUserInfo());
            SdkInfo.setApplication(application);
            SdkInfo.setImageLoader(imageLoader);
            SdkInfo.setAdConfig(accountInfo.getAdConfig());
            SdkInfo.setLoginOptions(accountInfo.getLoginOptions());
            SdkInfo.setShareOptions(accountInfo.getShareOptions());
            SdkInfo.setAudioOptions(accountInfo.getAudioOptions());
            SdkInfo.setTitleOptions(accountInfo.getTitleOptions());
            SdkInfo.setReportOptions(accountInfo.getReportOptions());
            SdkInfo.setExtraOptions(accountInfo.getExtraOptions());
            // sInitialized is set before the setup steps below run, so an initAccount call made
            // from within them passes its guard.
            accountConfig = accountInfo;
            sInitialized = true;
            SetupTask.run();
            LogCollector.start();
            Logger.debug("gamesdk_start", "initCmGameSdk version: " + getVersion());
            CubeSdkInitializer.initSdk(application);
            initDownloader();
            ModuleLoader.load(application);
            // Gets the same validated and stripped config that was stored in accountConfig.
            SdkConfigHolder.getInstance().apply(accountInfo);
        }
    }

    public static void startGame(GameInfo data) {
        // Either value being null means initWithDebug never finished, so the launch is refused
        // with an exception, not skipped quietly.
        if (SdkInfo.getApplication() == null || SdkInfo.getContext() == null) {
            Logger.info("gamesdk_start", "initCmGameSdk failed, check");
            throw new IllegalStateException("initCmGameSdk failed, check");
        }
        // Both token requests are made before the game is opened.
        AccountManager.getInstance().requestGameToken();
        AccountManager.getInstance().refreshToken();
        ClickUtils.startGame(data, null);
    }

    public static void launchGameById(final String gameId) {
        List<String> gameIds = new ArrayList<>();
        gameIds.add(gameId);
        // The lookup runs asynchronously; this method returns before the game starts or the toast
        // shows.
        GameInfoCache.load(gameIds, new GameInfoCache.LoadCallback() {
            @Override
            public void onLoaded(List<GameInfo> list) {
                // Only the first result is used; an empty or null list counts as an unknown id.
                if (CollectionUtils.isNotEmpty(list)) {
                    startGame(list.get(0));
                    return;
                }
                final Context context = SdkInfo.getContext();
                // The answer comes on the HTTP client's thread; a Toast needs the main one.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.cmgame_sdk_not_support_game), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
