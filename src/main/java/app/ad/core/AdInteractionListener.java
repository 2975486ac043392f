/*
 * Receives click, view, video-complete and close events from an ad passed to Ad.show.
 */
package app.ad.core;

/**
 * 广告交互监听
 */
public interface AdInteractionListener {
    void onAdClicked();

    void onAdViewed();

    void onVideoComplete();

    void onAdClose();
}
