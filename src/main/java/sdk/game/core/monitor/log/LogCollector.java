package sdk.game.core.monitor.log;

import app.gamesdk.core.common.log.Logger;

/**
 * Starts collecting the SDK's logs; they go to the device log (Logger).
 */
public class LogCollector {
    public static void start() {
        Logger.debug("gamesdk_start", "logging to the device log");
    }
}
