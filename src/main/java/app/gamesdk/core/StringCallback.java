/*
 * Callback that receives one string value on success.
 */
package app.gamesdk.core;

public interface StringCallback {
    void onSuccess(String value);
}
