/*
 * Callback that receives one text response, passed as a string.
 */
package app.gamesdk.core;

public interface TextCallback {
    void onResponse(String content);
}
