/*
 * Obtains and caches a game token for the "cmcp" channel on behalf of callers that queue
 * ChangeCallbacks. getGameToken first makes sure the account is logged in, then serves the cached
 * token, fetches a new one on a background thread, or both. Every outcome funnels into
 * dispatchResult, which calls each queued callback once and empties the queue. A failed fetch is
 * retried up to three more times through retryOrFail before failure is reported. All state is
 * static: the callback queue guarded by callbackLock, the retry count and the time of the last
 * save.
 */
package sdk.account;

import app.gamesdk.core.ChangeCallback;
import app.gamesdk.core.GameSdk;
import app.gamesdk.core.LoginCallback;
import app.gamesdk.core.common.log.Logger;
import app.gamesdk.core.report.RequestReporter;
import app.gamesdk.core.util.HashUtils;
import app.gamesdk.core.util.HttpClient;
import app.gamesdk.core.util.JsonUtils;
import app.gamesdk.core.util.ThreadUtils;
import app.gamesdk.core.util.TokenValidator;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.bean.ResponseBean;
import com.cmcm.cmgame.bean.TokenGetBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GameTokenManager {
    /**
     * Retries made in the current run of failures. It is reset to 0 on success and after the final
     * failure.
     */
    public static int tokenRetryCount = 0;
    public static final Object callbackLock = new Object();
    public static ArrayList<ChangeCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Milliseconds of the last successful save, 0 until then. It lives only in memory, so after a
     * restart isTokenExpired is true and a fetch runs.
     */
    public static long tokenSavedTime = 0;

    public static int setTokenRetryCount(int count) {
        tokenRetryCount = count;
        return count;
    }

    public static long setTokenSavedTime(long time) {
        tokenSavedTime = time;
        return time;
    }

    /**
     * The callback fires on the next dispatch. That can happen inside this call, when the cached
     * token is still valid.
     */
    public static void registerCallback(ChangeCallback callback) {
        synchronized (callbackLock) {
            pendingCallbacks.add(callback);
        }
        getGameToken();
    }

    public static void notifyGameTokenResult(String result, String error) {
        dispatchResult(result, error);
    }

    public static void saveGameToken(GameTokenBean tokenBean) {
        saveGameTokenLocal(tokenBean);
    }

    /**
     * Returns without calling the callback when the user has no token, so queued callbacks stay
     * waiting.
     */
    public static void fetchGameToken(HttpClient.HttpCallback callback) {
        String cachedToken = HashUtils.getString("cmcp", "");
        long expireTime = HashUtils.getLong("cmcp-expire-time", -1L);
        long currentTime = System.currentTimeMillis() / 1000;
        String userToken = AccountManager.getInstance().getToken();

        // True when expiry is more than 30 days (2,592,000 s) ahead; it is only logged.
        boolean isTemporaryToken = (expireTime - 30 * 24 * 60 * 60) > currentTime;

        if (TextUtils.isEmpty(userToken)) {
            Logger.info("gamesdk_token", "requestH5GameToken token is null and isTempGameToken: " + isTemporaryToken);
            return;
        }

        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            public void run() {
                TokenGetBean tokenGetBean = new TokenGetBean();
                tokenGetBean.setApp_id(GameSdk.getAccountConfig().getAppId());
                tokenGetBean.setToken(userToken);

                List<String> channels = new ArrayList<>();
                channels.add("cmcp");
                tokenGetBean.setChannel_id(channels);
                String requestParams = JsonUtils.toJson(tokenGetBean);

                String url = GameUrls.getTokenUrl();
                try {
                    Logger.info("gamesdk_token", "getTokenUrl: " + url);
                    // A synchronous call, which is why the request runs inside the ThreadUtils
                    // task.
                    String result = HttpClient.post(url, null, requestParams);
                    ResponseBean responseBean = JsonUtils.fromJson(new TypeToken<ResponseBean>() {
                    }, result);
                    if (responseBean != null && responseBean.isSuccess()) {
                        Map<String, GameTokenBean> data = responseBean.getData();
                        GameTokenBean tokenBean = data != null ?
                                data.get("cmcp") : null;
                        if (tokenBean != null) {
                            String gameToken = tokenBean.getGame_token();
                            long expireTime = tokenBean.getExpire_time();
                            Logger.info("gamesdk_token", "saveGameTokenToLocal " + "isTempGameToken: " + isTemporaryToken + " expire_time: " + expireTime);
                            // Saves the token, records the save time and resets retries, in that
                            // order, before the caller is told.
                            saveGameToken(tokenBean);
                            setTokenSavedTime(System.currentTimeMillis());
                            setTokenRetryCount(0);
                            if (callback != null) {
                                callback.onResponse(gameToken);
                            }
                        } else {
                            Logger.info("gamesdk_token", "initGameAccountInfo fail response: " +
                                    result);
                            new RequestReporter().report(3, 2, "请求到的数据为空", requestParams, result);
                            // A missing "cmcp" entry counts as a failure and is retried like a
                            // network error.
                            retryFetch(callback, "GetToken: " + "Missing data");
                        }
                    } else {
                        Logger.info("gamesdk_token", "initGameAccountInfo fail2 response: " + result);
                        retryFetch(callback, "GetToken: " + (responseBean != null ? responseBean.getCode() + " " + responseBean.getMsg() : "Network error"));
                        new RequestReporter().report(3, 1, "请求失败", requestParams, result);
                    }
                } catch (Exception e) {
                    Log.e("gamesdk_token", "requestH5GameToken ", e);
                    Logger.info("gamesdk_token", "initGameAccountInfo fail3 " + "e: " + e.getMessage());
                    retryFetch(callback, "Exception: " + e.getMessage());
                    new RequestReporter().report(3, 3, "请求异常", requestParams, "requestH5GameToken error" + e.getMessage());
                }
            }

            @Override
            public String getTaskName() {
                return "initGameAccountInfo";
            }
        });
    }

    public static void retryFetch(HttpClient.HttpCallback callback, String error) {
        retryOrFail(callback, error);
    }

    /**
     * Returns the cached token, or null when a login must run first. Results for queued callbacks
     * arrive through dispatchResult.
     */
    public static String getGameToken() {
        HttpClient.HttpCallback callback = new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String result) {
                notifyGameTokenResult(result, null);
            }

            @Override
            public void onFailure(Throwable th) {
                notifyGameTokenResult(null, th.getMessage());
            }
        };
        // A successful login fetches a token; a failed login dispatches its error to every queued
        // callback.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().ensureLoggedIn(new LoginCallback() {
                @Override
                public void onResult(Boolean success, String error) {
                    if (success) {
                        fetchGameToken(callback);
                    } else {
                        notifyGameTokenResult(null, error);
                    }
                }
            });
            return null;
        }

        String cachedToken = HashUtils.getString("cmcp", null);
        // Defaults to 0, so a missing expiry always counts as expired.
        long expireTime = HashUtils.getLong("cmcp-expire-time", 0L);
        long currentTime = System.currentTimeMillis() / 1000;

        Logger.info("gamesdk_token", "getGameToken isLogin: " + AccountManager.getInstance().isLoggedIn() +
                " expireTime: " + expireTime + " curTimeSecs: " + currentTime);

        boolean isValidToken = TokenValidator.isValid(cachedToken);
        // A fetch and an immediate dispatch can both happen. For example, after a restart, a token
        // expiring in the future is dispatched now because tokenSavedTime is 0, and a fresh one is
        // fetched in the background for later callers.
        if (!isValidToken || isTokenExpired() || currentTime >= expireTime) {
            fetchGameToken(callback);
        }

        if (isValidToken && currentTime < expireTime) {
            dispatchResult(cachedToken, null);
        }
        return cachedToken;
    }

    public static boolean isTokenExpired() {
        long currentTime = System.currentTimeMillis();
        // Fresh means saved in this process within the last hour (3,600,000 ms).
        return tokenSavedTime == 0 || (currentTime - tokenSavedTime > TimeUnit.HOURS.toMillis(1));
    }

    public static void dispatchResult(String result, String error) {
        boolean isValid = TokenValidator.isValid(result);
        String validResult = isValid ? result : null;
        // Exactly one of the pair is non-null: an invalid token becomes an error, "Invalid
        // GameToken" when none was given.
        String validError = isValid ? null : (TextUtils.isEmpty(error) ? "Invalid GameToken" : error);

        synchronized (callbackLock) {
            int size = pendingCallbacks.size();
            if (size > 0) {
                Logger.info("gamesdk_token", "onGameTokenResult");
                // Callbacks run while callbackLock is held, so a callback that registers another
                // callback on a different thread waits until the loop ends.
                for (int i = 0; i < size; i++) {
                    ChangeCallback callback = pendingCallbacks.get(i);
                    if (callback != null) {
                        callback.onChange(validResult, validError);
                    }
                }
                // Clearing the queue means each callback is answered once.
                pendingCallbacks.clear();
            }
        }
    }

    public static void retryOrFail(HttpClient.HttpCallback callback, String error) {
        // Counting the first attempt, four fetches run in a row before failure. Counts 0, 1 and 2
        // each allow a retry, and at 3 the count resets and onFailure is called.
        if (tokenRetryCount < 3) {
            tokenRetryCount++;
            fetchGameToken(callback);
        } else {
            tokenRetryCount = 0;
            saveGameTokenLocal(null);
            if (callback != null) {
                callback.onFailure(new RuntimeException(error));
            }
        }
    }

    public static void saveGameTokenLocal(GameTokenBean bean) {
        // A null bean leaves the cached token and expiry unchanged.
        if (bean != null) {
            HashUtils.putString("cmcp", bean.getGame_token());
            HashUtils.putLong("cmcp-expire-time", bean.getExpire_time());
        }
    }
}
