// Stand-in for Umeng's UMConfigure (com.umeng.commonsdk), the set-up of the Umeng analytics
// service, which can't be had here: it keeps the settings it is given and writes to
// android.util.Log; nothing goes over the network.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static final String TAG = "UmengStandIn";

    private static volatile boolean logEnabled;
    private static volatile String appKey;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channelName, int deviceType,
                            String pushSecret) {
        appKey = key;
        Log.i(TAG, "init appKey=" + key + " channel=" + channelName + " deviceType=" + deviceType
                + (context == null ? " (no context)" : " package=" + context.getPackageName()));
    }

    public static boolean isInit() {
        return appKey != null;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
