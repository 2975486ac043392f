/*
 * Takes a status and a non-null code but stores neither, so instances keep no state.
 */
package app.privacy.dialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ErrorInfo {
    public ErrorInfo(int status, @NotNull String code) {
        Intrinsics.checkNotNullParameter(code, "code");
    }
}
