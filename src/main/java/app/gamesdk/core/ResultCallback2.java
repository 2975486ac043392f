package app.gamesdk.core;

/**
 * Reports whether an operation succeeded, along with a text description of the outcome.
 */
public interface ResultCallback2 {
    void onResult(Boolean isSuccess, String description);
}
