package sdk.game.core.module;

import app.gamesdk.core.common.log.Logger;

import android.app.Application;

/**
 * Loads the SDK's optional modules; this app bundles none.
 */
public class ModuleLoader {
    public static void load(Application application) {
        Logger.debug("gamesdk_start", "no modules to load");
    }
}
