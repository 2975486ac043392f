package app.ads.insert;

/**
 * Play lifecycle of a coin-task ad.
 */
public interface LifecycleListener {
    void onStarted();

    void onPaused();

    void onResumed();

    void onCompleted();
}
