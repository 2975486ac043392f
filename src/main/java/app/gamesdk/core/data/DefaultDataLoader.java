package app.gamesdk.core.data;

import app.gamesdk.core.util.SdkInfo;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a default answer bundled in the app's assets; null when it is missing or unreadable.
 */
public class DefaultDataLoader {
    public static <T> T load(String assetName, Class<T> type) {
        try (Reader reader = new InputStreamReader(SdkInfo.getAppContext().getAssets().open(assetName), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }
}
