/*
 * Info-level logcat output gated by one process-wide static switch, off by default. AppLogger
 * reads the same switch, so turning it on also enables those debug lines.
 */
package app.ads;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 简单调试日志工具
 */
public final class Logger {

    public static boolean enabled = false;
    public static final Logger INSTANCE = new Logger();

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void info(@NotNull String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        if (enabled) {
            // Untagged messages go under the fixed tag "WPLog".
            Log.i("WPLog", message);
        }
    }

    public final void infoWithTag(@NotNull String tag, @NotNull String message) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
