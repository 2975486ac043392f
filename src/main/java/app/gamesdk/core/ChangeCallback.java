/*
 * Callback that receives a value's previous and new string when it changes.
 */
package app.gamesdk.core;

public interface ChangeCallback {
    void onChange(String oldValue, String newValue);
}
