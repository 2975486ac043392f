package app.gamesdk.core.listener;

import app.gamesdk.core.common.log.Logger;

/**
 * What a login change does when the host app set no login listener.
 */
public class LoginFallback {
    public static void onLogin() {
        Logger.debug("gamesdk_Request", "login changed, no listener set");
    }
}
