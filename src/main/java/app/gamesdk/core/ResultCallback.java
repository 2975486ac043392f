/*
 * Callback that delivers a single string result.
 */
package app.gamesdk.core;

public interface ResultCallback {
    void onResult(String value);
}
