package app.gamesdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game SDK's key-value store (its own SharedPreferences file), plus the id hash the ranking
 * card uses for its online counts.
 */
public class HashUtils {
    public static SharedPreferences prefs() {
        return SdkInfo.getAppContext().getSharedPreferences("cmgamesdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * A number in 0..bound-1 fixed by the key, e.g. the same game id always gives the same base.
     */
    public static int hash(String key, int bound) {
        return key == null ? 0 : Math.floorMod(key.hashCode(), bound);
    }
}
