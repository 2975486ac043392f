package app.gamesdk.core.util;

import app.gamesdk.core.common.log.Logger;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {
    /** The host app's version code, 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Logs the SDK version the account was started with. */
    public static void check() {
        Logger.info("gamesdk_start", "sdk version: " + SdkInfo.getSdkVersion());
    }
}
