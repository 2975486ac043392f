/*
 * Holds the signed-in user's identity (uid, token, restore payload) as a process-wide singleton
 * and runs the login and token-refresh requests. Each value is read from the in-memory
 * UserInfoBean when one is set, else from the HashUtils key-value cache; each setter writes to
 * both. ensureLoggedIn either reports an existing login, runs a guest login, or runs an auth login
 * when a restore payload is known. Successful logins go through updateLoginInfo, which stores the
 * user and then calls notifyLoginChanged. Server replies arrive on HttpClient callbacks, and
 * failed replies are reported through RequestReporter with one step code per request: 1 guest, 2
 * refresh, 4 auth.
 */
package sdk.account;

import app.gamesdk.core.LoginCallback;
import app.gamesdk.core.StringCallback;
import app.gamesdk.core.common.log.Logger;
import app.gamesdk.core.listener.LoginFallback;
import app.gamesdk.core.listener.LoginNotifier;
import app.gamesdk.core.listener.LoginStateListener;
import app.gamesdk.core.report.RequestReporter;
import app.gamesdk.core.util.DateUtils;
import app.gamesdk.core.util.HashUtils;
import app.gamesdk.core.util.HttpClient;
import app.gamesdk.core.util.SdkInfo;

import android.text.TextUtils;

import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.bean.RefreshTokenBean;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.gm.commonlib.gpvm;
import com.google.gson.Gson;

import okhttp3.RequestBody;

public class AccountManager {
    /**
     * Guards the userInfo reference. Field setters on the bean itself run outside it, and each
     * getUserInfo() call takes it separately.
     */
    public final Object lock = new Object();
    /**
     * Null until updateLoginInfo or setUserInfo stores a user. While it is null, every getter
     * falls back to the cached keys.
     */
    public UserInfoBean userInfo;
    /**
     * Fallback used by getRestorePayloadOrTemp when no payload is stored; on first use it is
     * copied into storage.
     */
    public String tempRestorePayload;

    /**
     * The JVM initializes the holder class once, on the first getInstance call, so a single
     * AccountManager is created lazily without explicit locking.
     */
    public static final class InstanceHolder {
        public static final AccountManager INSTANCE = new AccountManager();

        public static AccountManager getInstance() {
            return INSTANCE;
        }
    }

    public AccountManager() {
        // Runs once, when the holder creates the singleton.
        gpvm.init();
    }

    public static AccountManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public final UserInfoBean getUserInfo() {
        UserInfoBean userInfoBean;
        synchronized (this.lock) {
            userInfoBean = this.userInfo;
        }
        return userInfoBean;
    }

    public final void setUserInfo(UserInfoBean userInfoBean) {
        synchronized (this.lock) {
            this.userInfo = userInfoBean;
        }
    }

    /**
     * Clears the restore payload to "" in both places. After this, ensureLoggedIn will see no
     * stored payload and will only try auth login if tempRestorePayload is set.
     */
    public void setUidAndToken(long uid, String token) {
        if (getUserInfo() != null) {
            getUserInfo().setUid(uid);
            getUserInfo().setToken(token);
            getUserInfo().setRestorePayLoad("");
        }
        HashUtils.putLong("key_user_id_cache", uid);
        HashUtils.putString("key_biz_token_cache", token);
        HashUtils.putString("key_restore_payload_cache", "");
    }

    public long getUid() {
        if (getUserInfo() != null) {
            return getUserInfo().getUid();
        }
        // 0 is the value isLoggedIn treats as no user, so a fresh install with no cache reads as
        // logged out.
        return HashUtils.getLong("key_user_id_cache", 0);
    }

    public final void setToken(String str) {
        if (getUserInfo() != null) {
            getUserInfo().setToken(str);
        }
        HashUtils.putString("key_biz_token_cache", str);
    }

    public String getToken() {
        if (getUserInfo() != null) {
            return getUserInfo().getToken();
        }
        // Defaults to "", which makes isLoggedIn false.
        return HashUtils.getString("key_biz_token_cache", "");
    }

    public final void setRestorePayload(String str) {
        if (getUserInfo() != null) {
            getUserInfo().setRestorePayLoad(str);
        }
        HashUtils.putString("key_restore_payload_cache", str);
    }

    public String getRestorePayload() {
        if (getUserInfo() != null) {
            return getUserInfo().getRestorePayLoad();
        }
        return HashUtils.getString("key_restore_payload_cache", "");
    }

    public boolean isLoggedIn() {
        // Both parts are required; for example, uid 42 with token "" counts as logged out and
        // sends ensureLoggedIn into a login request.
        return getUid() != 0 && !TextUtils.isEmpty(getToken());
    }

    public void requestGameToken() {
        GameTokenManager.getGameToken();
    }

    // Refreshes the user token at most once per day while logged in
    public void refreshToken() {
        if (!isLoggedIn()) {
            Logger.debug("gamesdk_Request", "未登录，不需要刷新token");
            return;
        }
        // The same key is written by both logins, so logging in today also skips today's refresh.
        // A stored 0 means never refreshed.
        long lastRefreshTime = HashUtils.getLong("key_last_refresh_token", 0L);
        if (lastRefreshTime > 0L && DateUtils.isToday(lastRefreshTime)) {
            Logger.debug("gamesdk_Request", "今天刷新token已完成");
            return;
        }
        Logger.debug("gamesdk_Request", "开始刷新token");
        String url = ApiUrls.REFRESH_TOKEN_URL;
        // Only absolute http or https URLs are sent. Otherwise the call only logs, with no report
        // and no retry until the next call.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            Logger.debug("gamesdk_Request", "performRefreshToken error and url: " + url);
        } else {
            // Built once and reused for the headers, the body and every report, so reports show
            // exactly what was sent.
            String params = HttpClient.buildParams();

            HttpClient.postAsync(url, HttpClient.buildHeaders(params), RequestBody.create(HttpClient.MEDIA_TYPE, params), new HttpClient.HttpCallback() {
                @Override
                public void onResponse(String str) {
                    RefreshTokenBean fromJson = new Gson().fromJson(str, RefreshTokenBean.class);
                    if (fromJson.getRespCommon() != null) {
                        int ret = fromJson.getRespCommon().getRet();
                        if (ret == 0) {
                            // A ret of 0 without a token is treated as empty data. The token and
                            // timestamp stay unchanged, so the next call tries again.
                            if (!TextUtils.isEmpty(fromJson.getRefreshToken())) {
                                Logger.debug("gamesdk_Request", "刷新token成功");
                                AccountManager.this.setToken(fromJson.getRefreshToken());
                                // The timestamp is stored only after the new token is saved, so a
                                // failed refresh does not block a retry today.
                                HashUtils.putLong("key_last_refresh_token", System.currentTimeMillis());
                                // The payload is optional. Only a non-empty one replaces the
                                // stored value and is passed to the host's restore-payload
                                // callback.
                                if (!TextUtils.isEmpty(fromJson.getRestorePayload())) {
                                    AccountManager.this.setRestorePayload(fromJson.getRestorePayload());
                                    StringCallback restoreChangeCallback = SdkInfo.getRestorePayloadCallback();
                                    if (restoreChangeCallback != null) {
                                        restoreChangeCallback.onSuccess(fromJson.getRestorePayload());
                                    }
                                }
                            } else {
                                new RequestReporter().report(2, 2, "请求到的数据为空", params, str);
                            }
                            return;
                        }
                        // A non-zero ret leaves the old token in place and is reported as an
                        // error.
                        Logger.warn("gamesdk_Request", "刷新token失败，ret：" + ret);
                        new RequestReporter().report(2, 3, "请求异常", params, str);
                        return;
                    }
                    Logger.warn("gamesdk_Request", "刷新token数据异常");
                    new RequestReporter().report(2, 1, "请求失败", params, str);
                }

                @Override
                public void onFailure(Throwable th) {
                    Logger.error("gamesdk_Request", "请求刷新token接口异常了：", th);
                    new RequestReporter().report(2, 3, "请求异常", params, "error: " + th.getMessage());
                }
            });
        }
    }

    /**
     * In the logged-in case the callback runs synchronously on the caller's thread. In the other
     * cases it runs from the HTTP callback, or at once on an invalid URL. Checking the payload may
     * also persist tempRestorePayload as a side effect.
     */
    public void ensureLoggedIn(LoginCallback callback) {
        if (isLoggedIn()) {
            notifyLoginChanged();
            callback.onResult(true, null);
        } else if (TextUtils.isEmpty(getRestorePayloadOrTemp())) {
            guestLogin(callback);
        } else {
            authLogin(callback);
        }
    }

    public final void authLogin(LoginCallback callback) {
        Logger.debug("gamesdk_Request", "开始AuthLogin");
        String url = ApiUrls.AUTH_LOGIN_URL;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            Logger.debug("gamesdk_Request", "performAuthLogin error and url: " + url);
            // Every path through this method ends in exactly one callback.onResult call.
            callback.onResult(false, "AuthLogin: Invalid URL");
        } else {
            String params = HttpClient.buildParams();

            HttpClient.postAsync(url, HttpClient.buildHeaders(params), RequestBody.create(HttpClient.MEDIA_TYPE, params), new HttpClient.HttpCallback() {
                @Override
                public void onResponse(String str) {
                    LoginInfoBean fromJson = (LoginInfoBean) new Gson().fromJson(str, LoginInfoBean.class);
                    CommonRes respCommon = fromJson.getRespCommon();
                    if (respCommon != null) {
                        int ret = respCommon.getRet();
                        if (ret == 0) {
                            Logger.debug("gamesdk_Request", "AuthLogin成功");
                            // Success needs user info with a non-empty token; anything less fails
                            // the login even though ret was 0.
                            if (fromJson.getUserInfo() == null || TextUtils.isEmpty(fromJson.getUserInfo().getToken())) {
                                callback.onResult(false, "AuthLogin: Empty Token");
                                Logger.debug("gamesdk_Request", "performAuthLogin，token为空");
                                new RequestReporter().report(4, 2, "请求到的数据为空", params, str);
                                return;
                            }
                            // The login is stored before the callback runs, so callers that read
                            // getToken or getUid from the callback see the new values.
                            AccountManager.this.updateLoginInfo(fromJson);
                            HashUtils.putLong("key_last_refresh_token", System.currentTimeMillis());
                            callback.onResult(true, null);
                            return;
                        }
                        Logger.warn("gamesdk_Request", "AuthLogin失败，ret：" + ret);
                        // The message joins ret and the server message; for example, ret 1001 with
                        // msg "bad" gives "AuthLogin: 1001 bad".
                        callback.onResult(false, "AuthLogin: " + ret + " " + respCommon.getMsg());
                        new RequestReporter().report(4, 1, "请求失败", params, str);
                        return;
                    }
                    Logger.warn("gamesdk_Request", "AuthLogin数据异常");
                    callback.onResult(false, "AuthLogin: Invalid RespCommon");
                    new RequestReporter().report(4, 3, "请求异常", params, str);
                }

                @Override
                public void onFailure(Throwable th) {
                    Logger.error("gamesdk_Request", "请求AuthLogin接口异常了：", th);
                    callback.onResult(false, "AuthLogin: Post Failed " + th.getMessage());
                    new RequestReporter().report(4, 3, "请求异常", params, "error: " + th.getMessage());
                }
            });
        }
    }

    /**
     * Login used when no restore payload is known. A ret of 0 with user info and a non-empty token
     * is passed to updateLoginInfo.
     */
    public final void guestLogin(LoginCallback callback) {
        Logger.info("gamesdk_Request", "get tourist account");
        String url = ApiUrls.TOURIST_LOGIN_URL;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            Logger.debug("gamesdk_Request", "guestLogin error and url: " + url);
            callback.onResult(false, "GuestLogin: Invalid URL");
        } else {
            // Same request flow as authLogin, with guest messages and step code 1.
            String params = HttpClient.buildParams();

            HttpClient.postAsync(url, HttpClient.buildHeaders(params), RequestBody.create(HttpClient.MEDIA_TYPE, params), new HttpClient.HttpCallback() {
                @Override
                public void onResponse(String str) {
                    LoginInfoBean fromJson = (LoginInfoBean) new Gson().fromJson(str, LoginInfoBean.class);
                    CommonRes respCommon = fromJson.getRespCommon();
                    if (respCommon != null) {
                        int ret = respCommon.getRet();
                        if (ret == 0) {
                            Logger.debug("gamesdk_Request", "游客登录成功");
                            if (fromJson.getUserInfo() == null || TextUtils.isEmpty(fromJson.getUserInfo().getToken())) {
                                callback.onResult(false, "GuestLogin: Empty Token");
                                new RequestReporter().report(1, 2, "请求到的数据为空", params, str);
                                return;
                            }
                            AccountManager.this.updateLoginInfo(fromJson);
                            HashUtils.putLong("key_last_refresh_token", System.currentTimeMillis());
                            callback.onResult(true, null);
                            return;
                        }
                        // The raw response is logged only on a non-zero ret.
                        Logger.warn("gamesdk_Request", "游客登录失败，ret：" + ret + " === " + str);
                        callback.onResult(false, "GuestLogin: " + ret + " " + respCommon.getMsg());
                        new RequestReporter().report(1, 1, "请求失败", params, str);
                        return;
                    }
                    Logger.warn("gamesdk_Request", "游客登录数据异常");
                    callback.onResult(false, "GuestLogin: Invalid RespCommon");
                    new RequestReporter().report(1, 3, "请求异常", params, str);
                }

                @Override
                public void onFailure(Throwable th) {
                    Logger.error("gamesdk_Request", "游客登录失败", th);
                    callback.onResult(false, "GuestLogin: Post Failed " + th.getMessage());
                    new RequestReporter().report(1, 3, "请求异常", params, "error: " + th.getMessage());
                }
            });
        }
    }

    /**
     * A stored payload wins. Otherwise tempRestorePayload is saved through setRestorePayload and
     * returned, so later calls find it already stored. The result is "" when neither is set.
     */
    public final String getRestorePayloadOrTemp() {
        String restorePayLoad = getRestorePayload();
        Logger.debug("gamesdk_Request", "getTrulyRestorePayload");
        if (!TextUtils.isEmpty(restorePayLoad)) {
            return restorePayLoad;
        }
        if (TextUtils.isEmpty(tempRestorePayload)) {
            return "";
        }
        setRestorePayload(tempRestorePayload);
        return tempRestorePayload;
    }

    public void updateLoginInfo(LoginInfoBean loginInfoBean) {
        synchronized (lock) {
            UserInfoBean userInfo = loginInfoBean.getUserInfo();
            // Repeats the callers' token check, so a direct caller with an empty token changes
            // nothing and triggers no notification.
            if (userInfo == null || userInfo.getToken().isEmpty()) {
                Logger.warn("gamesdk_Request", "更新用户数据，token为空");
                new RequestReporter().report(1, 2, "请求到的数据为空", "", "");
                return;
            }
            Logger.debug("gamesdk_Request", "updateLoginInfo loginInfo");
            // Replaces the whole user object; later getters read uid, token and payload from it
            // instead of the cache.
            setUserInfo(userInfo);
            HashUtils.putString("key_biz_token_cache", userInfo.getToken());
            HashUtils.putLong("key_user_id_cache", userInfo.getUid());
            // The cache mirrors the new user, so values survive a restart while userInfo is null.
            HashUtils.putString("key_restore_payload_cache", userInfo.getRestorePayLoad());
            HashUtils.putBoolean("key_account_is_login", true);
            UserInfoBean.Mobile mobile = userInfo.getMobile();
            // Stored as "" when the user has no mobile record.
            HashUtils.putString("key_masked_mobile", mobile != null ? mobile.getMaskedMobile() : "");
            StringCallback restoreChangeCallback = SdkInfo.getRestorePayloadCallback();
            // The host is told about a restore payload only when it is non-empty and a callback is
            // registered.
            if (!TextUtils.isEmpty(userInfo.getRestorePayLoad()) && restoreChangeCallback != null) {
                restoreChangeCallback.onSuccess(userInfo.getRestorePayLoad());
            }
        }
        // Runs after the lock is released, so listener code does not hold up other threads waiting
        // on lock.
        notifyLoginChanged();
    }

    /**
     * Exactly one target is told: the host's LoginStateListener when one is set, otherwise
     * LoginFallback.
     */
    public final void notifyLoginChanged() {
        LoginStateListener listener = SdkInfo.getLoginListener();
        if (listener != null) {
            // An empty callback is registered with LoginNotifier before the listener is called.
            LoginNotifier.register(new LoginNotifier.Callback() {});
            listener.onLoginChanged();
            return;
        }
        LoginFallback.onLogin();
    }
}
