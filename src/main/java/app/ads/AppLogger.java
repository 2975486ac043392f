/*
 * Writes debug-level logcat lines only while Logger's shared switch is on or AppUtils reports
 * debug; otherwise each call returns without logging.
 */
package app.ads;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AppLogger {

    public static final AppLogger INSTANCE = new AppLogger();

    public final void debug(@NotNull String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        if (Logger.INSTANCE.isEnabled() || AppUtils.INSTANCE.isDebug()) {
            // Untagged messages all go under the fixed tag "DebugLog".
            Log.d("DebugLog", message);
        }
    }

    public final void debugWithTag(@NotNull String tag, @NotNull String message) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        if (Logger.INSTANCE.isEnabled() || AppUtils.INSTANCE.isDebug()) {
            Log.d(tag, message);
        }
    }
}
