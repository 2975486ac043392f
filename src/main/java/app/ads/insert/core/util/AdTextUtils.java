/*
 * One null-safe emptiness check for strings, wrapping Android's TextUtils.
 */
package app.ads.insert.core.util;

import android.text.TextUtils;

public final class AdTextUtils {

    /**
     * False for null and "".
     */
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
