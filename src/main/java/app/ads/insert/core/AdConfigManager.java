package app.ads.insert.core;

/**
 * Holds the one AdConfig the coin-task ads read.
 */
public final class AdConfigManager {
    private static final AdConfigManager instance = new AdConfigManager();

    private final AdConfig config = new AdConfig();

    public static AdConfigManager getInstance() {
        return instance;
    }

    public AdConfig getConfig() {
        return config;
    }
}
