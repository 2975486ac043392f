/*
 * Writes ad messages to logcat under one tag: log at info level, debug at debug level.
 */
package app.ads.insert.core.util;

import android.util.Log;

/**
 * Log of the coin-task ad events.
 */
public final class AdLog {
    private static final String TAG = "AdLog";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
