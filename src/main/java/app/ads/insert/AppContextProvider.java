package app.ads.insert;

import android.app.Application;
import android.content.Context;

/**
 * The application context for the coin-task ads.
 */
public final class AppContextProvider {

    /**
     * Found through ActivityThread.currentApplication(), called by reflection as ActivityThread is
     * not in the public SDK (as app.ads.AppUtils.isDebug does); null before the Application exists.
     */
    public static Context getContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
