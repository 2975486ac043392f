package sdk.game.core.util;

import sdk.game.core.data.AppConfig;

/**
 * Holds the configuration the SDK was last started with.
 */
public class SdkConfigHolder {
    public static final SdkConfigHolder INSTANCE = new SdkConfigHolder();
    public AppConfig config;

    public static SdkConfigHolder getInstance() {
        return INSTANCE;
    }

    public void apply(AppConfig config) {
        this.config = config;
    }
}
