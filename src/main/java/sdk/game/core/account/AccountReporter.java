package sdk.game.core.account;

import app.gamesdk.core.common.log.Logger;

/**
 * Reports the host app's game account (app id and key) once the account is started.
 */
public class AccountReporter {
    public static String appId;
    public static String appKey;

    public static void init(String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void report() {
        Logger.info("gamesdk_start", "account app id: " + appId);
    }
}
