/*
 * Callbacks that AdTracker invokes when an ad finishes, is clicked, gives a reward, fails or is
 * shown.
 */
package app.ad.callback;

import java.util.HashMap;

public interface AdTrackerListener {
    void onAdFinished();
    void onAdClickedAt(long time);
    void onReward(HashMap<String, String> reward);
    void onAdFailed(String errMsg);
    void onAdShown();
}
