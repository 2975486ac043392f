// Stand-in for ByteDance AppLog (com.bytedance.applog), an analytics service that can't be had
// here. The app only switches its logging; the flag is kept, nothing is sent anywhere.
package com.bytedance.applog;

import android.util.Log;

public final class AppLog {
    private static volatile boolean logEnabled;

    private AppLog() {
    }

    public static void setEnableLog(boolean enabled) {
        logEnabled = enabled;
        if (enabled) {
            Log.d("AppLogStandIn", "logging on");
        }
    }
}
