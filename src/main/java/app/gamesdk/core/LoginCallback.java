/*
 * Receives a login outcome flag along with its description text.
 */
package app.gamesdk.core;

public interface LoginCallback {
    void onResult(Boolean isSuccess, String description);
}
