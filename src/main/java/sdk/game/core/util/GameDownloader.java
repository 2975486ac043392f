package sdk.game.core.util;

import android.app.Application;

/**
 * Downloader of game packages; the games here are not downloaded, it keeps the application only.
 */
public class GameDownloader {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
