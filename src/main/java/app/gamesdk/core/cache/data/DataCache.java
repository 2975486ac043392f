package app.gamesdk.core.cache.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The card descriptions of each scene's layout, by scene and layout id.
 */
public class DataCache {
    public static final DataCache INSTANCE = new DataCache();
    public final Map<String, Object> entries = new HashMap<>();

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String scene, String id, Object desc) {
        entries.put(scene + "/" + id, desc);
    }

    public synchronized Object get(String scene, String id) {
        return entries.get(scene + "/" + id);
    }
}
