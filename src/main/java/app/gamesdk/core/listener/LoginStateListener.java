/*
 * One hook, run when the login state changes.
 */
package app.gamesdk.core.listener;

public interface LoginStateListener {
    void onLoginChanged();
}
