/*
 * Callback with no arguments that only signals something is done.
 */
package app.gamesdk.core;

public interface SimpleCallback {
    void onDone();
}
