/*
 * A token counts as valid exactly when it is neither null nor empty.
 */
package app.gamesdk.core.util;

import android.text.TextUtils;

public class TokenValidator {
    public static boolean isValid(String token) {
        return !TextUtils.isEmpty(token);
    }
}
