/*
 * Callback that reports an integer progress value for a named package.
 */
package app.gamesdk.core;

public interface ProgressCallback {
    void onProgress(String packageName, int progress);
}
