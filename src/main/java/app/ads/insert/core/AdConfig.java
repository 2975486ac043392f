package app.ads.insert.core;

/**
 * Timings of the coin-task ads, in seconds: the recheck after an install (video and native ads),
 * the play position at which a video counts as played; and whether the end page reports the user
 * event.
 */
public class AdConfig {
    private int delaySeconds = 5;
    private int activeDelaySeconds = 30;
    private long videoStartSeconds = 10;
    private boolean endPageEnabled = false;

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public int getActiveDelaySeconds() {
        return activeDelaySeconds;
    }

    public long getVideoStartSeconds() {
        return videoStartSeconds;
    }

    public boolean isEndPageEnabled() {
        return endPageEnabled;
    }
}
