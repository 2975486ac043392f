/*
 * Shares one Gson. fromJson takes a TypeToken so that generic targets such as lists keep their
 * element type.
 */
package app.gamesdk.core.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {
    public static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(TypeToken<T> type, String json) {
        return gson.fromJson(json, type.getType());
    }
}
