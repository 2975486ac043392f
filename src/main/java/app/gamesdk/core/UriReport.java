/*
 * Logs each handled game-centre URI at info level under one tag, through the single shared
 * Reporter.
 */
package app.gamesdk.core;

import app.gamesdk.core.common.log.Logger;

import android.net.Uri;

public class UriReport {
    /**
     * Reports each game-centre URI that a route handler takes.
     */
    public static class Reporter {
        /**
         * The Reporter keeps no state, so this one instance serves every caller.
         */
        public static final Reporter INSTANCE = new Reporter();

        public static Reporter getInstance() {
            return INSTANCE;
        }

        public void report(Uri uri) {
            Logger.info("gamesdk_uri", "handled " + uri);
        }
    }
}
