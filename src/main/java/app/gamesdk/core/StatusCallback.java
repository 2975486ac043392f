/*
 * Callback reporting a package's status code, progress and any error message.
 */
package app.gamesdk.core;

public interface StatusCallback {
    void onStatus(String packageName, int status, int progress, String errorMessage);
}
