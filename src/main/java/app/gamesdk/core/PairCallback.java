/*
 * Callback that receives two string values together in one call.
 */
package app.gamesdk.core;

public interface PairCallback {
    void onPair(String leftValue, String rightValue);
}
