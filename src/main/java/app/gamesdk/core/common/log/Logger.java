/*
 * Static wrappers over android.util.Log, one per level, each passing tag and message through
 * unchanged.
 */
package app.gamesdk.core.common.log;

import android.util.Log;

/**
 * The game SDK's log, on android.util.Log.
 */
public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * Error-level logging without a throwable, unlike error above.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
