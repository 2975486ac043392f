package app.privacy.dialog;

import app.util.kotlin.Checks;

import org.jetbrains.annotations.NotNull;

public final class ErrorInfo {
    /**
     * Fails fast on a null code; status has no check.
     */
    public ErrorInfo(int status, @NotNull String code) {
        Checks.checkNotNullParameter(code, "code");
    }
}
