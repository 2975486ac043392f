package sdk.game.core.setup;

import app.gamesdk.core.common.log.Logger;
import app.gamesdk.core.util.SdkInfo;

/**
 * The SDK's start-up step after its settings are stored.
 */
public class SetupTask {
    public static void run() {
        Logger.debug("gamesdk_start", "set up app " + SdkInfo.getAppId() + " on " + SdkInfo.getBaseUrl());
    }
}
