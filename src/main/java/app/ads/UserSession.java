/*
 * Keeps the session in static fields. The token is cached in memory and persisted in MMKV, and the
 * login flag lives only in MMKV. User info and points live only in memory, so they must be set
 * again after a restart, while a saved token survives.
 */
package app.ads;

import com.synolix.weather.common.UserInfo;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserSession {

    /**
     * In-memory copy of the token; null or an empty string counts as absent.
     */
    public static String token;
    public static UserInfo userInfo;

    // 除以 POINTS_UNIT 保留两位小数
    public static final int POINTS_UNIT = 10000;

    public static final UserSession INSTANCE = new UserSession();

    @NotNull
    public final String getAuthorization() {
        return "bearer " + getToken();
    }

    @Nullable
    public final String getToken() {
        if (token != null && token.length() > 0) {
            return token;
        }
        // The value read from MMKV is not copied back into the field, so each call without a
        // memory token reads MMKV.
        return MMKV.defaultMMKV().decodeString("MMKV_KEY_USER_LOGIN_TOKEN", null);
    }

    public final void setToken(@Nullable String token) {
        UserSession.token = token;
        MMKV.defaultMMKV().putString("MMKV_KEY_USER_LOGIN_TOKEN", token);
    }

    @Nullable
    public final UserInfo getUserInfo() {
        return userInfo;
    }

    public final void setUserInfo(@Nullable UserInfo info) {
        userInfo = info;
    }

    /**
     * The session's credential, which its callers send as Authorization or token: the token, none before login.
     */
    @Nullable
    public final String getUserId() {
        return getToken();
    }

    public static int points;

    /**
     * Requires a non-empty token and also the MMKV_KEY_USER_IS_LOGIN flag that setLoginStatus
     * writes.
     */
    public final boolean isLoggedIn() {
        String t = getToken();
        return t != null && t.length() > 0 && MMKV.defaultMMKV().getBoolean("MMKV_KEY_USER_IS_LOGIN", false);
    }

    public final void setLoginStatus(int status) {
        // Any non-zero status marks the user logged in; only 0 clears it.
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_USER_IS_LOGIN", status != 0);
    }

    public final int getPoints() {
        return points;
    }

    public final void setPoints(int pts) {
        points = pts;
    }

    public final int getPointsUnit() {
        return POINTS_UNIT;
    }

    @NotNull
    public final String getPointsText() {
        // Worked: 12,345 points divides to 1.2345 and prints "1.23", while zero returns "0" rather
        // than "0.00". String.format uses the default locale, so the decimal separator may vary.
        if (points == 0 || POINTS_UNIT == 0) {
            return "0";
        }
        StringCompanionObject companion = StringCompanionObject.INSTANCE;
        String formatted = String.format("%.2f", (Object[]) new Object[]{((float) points) / POINTS_UNIT});
        Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
        return formatted;
    }
}
