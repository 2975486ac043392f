package ads.common.util;

import android.util.Log;

/**
 * Debug trace of ad callbacks: mark() logs the method that called it.
 */
public final class AdTrace {

    public static void mark() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("AdTrace", caller.getClassName() + "." + caller.getMethodName());
    }
}
