/*
 * Requests Android runtime permissions and starts Umeng analytics. Below Android 6.0, where
 * permissions are granted at install, requests are skipped and checks report granted.
 * requestAllPermissions limits how often its four-permission dialog appears by keeping the last
 * request time and a count in MMKV across launches. initUmeng guards itself with a static flag, so
 * repeated calls start the SDK once.
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.synolix.weather.WPApplication;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.meituan.android.walle.WalleChannelReader;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 权限工具
 * - 负责基础权限申请
 * - 友盟初始化
 */
public final class PermissionUtils {

    /**
     * Process-wide guard for initUmeng. It is set before the SDK call, so a later call returns
     * early even if the first one threw.
     */
    public static boolean initialized;

    public static final PermissionUtils INSTANCE = new PermissionUtils();

    /**
     * 申请单个权限
     */
    public final void requestPermission(@NotNull Activity activity, @NotNull String permission) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(permission, "permission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1000 is shared with requestAllPermissions, so the result callback
            // cannot tell the two apart by code.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1000);
        }
    }

    /**
     * 判断是否已有权限
     */
    public boolean hasPermission(@NotNull Context context, @NotNull String permission) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(permission, "permission");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 初始化友盟
     */
    public final void initUmeng() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (AppUtils.INSTANCE.isDebug()) {
            UMConfigure.setLogEnabled(true);
        }
        // The channel name is read from the installed APK by Walle, and both Walle and the SDK use
        // the application Context.
        UMConfigure.init(WPApplication.Companion.getAppContext(), "YOUR_UMENG_APP_KEY", WalleChannelReader.getChannel(WPApplication.Companion.getAppContext()), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 频控：距上次申请超过 10 分钟，且累计最多申请 3 次
     */
    public final boolean requestAllPermissions(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        long lastRequestTime = MMKV.defaultMMKV().getLong("MMKV_LAST_REQUEST_PERMISSION_TIME", 0L);
        int requestCount = MMKV.defaultMMKV().getInt("MMKV_REQUEST_PERMISSION_COUNT", 0);
        long now = System.currentTimeMillis();
        // Trace: the first call sees stored time 0 and count 0, so it requests and stores count 1.
        // A call five minutes later fails the 600,000 ms gap and returns false. After the third
        // request the count stays at 3, so no further dialog is shown.
        if (now - lastRequestTime > 10 * 60 * 1000 && requestCount < 3) {
            // Time and count are saved before the dialog is requested, so the attempt counts
            // whatever the user answers.
            MMKV.defaultMMKV().putLong("MMKV_LAST_REQUEST_PERMISSION_TIME", now);
            MMKV.defaultMMKV().putInt("MMKV_REQUEST_PERMISSION_COUNT", requestCount + 1);
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 1000);
            return true;
        }
        return false;
    }
}
