/*
 * Base for a reward ad source that loads an id and reports the result to a RewardLoadListener.
 */
package app.ad.reward;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

abstract public class RewardAdLoader {
    public List<String> adIds = new ArrayList<>();

    public RewardAdLoader(Context context, String vender) {
    }


    abstract public void load(String adId, RewardLoadListener loadListener, Activity activity);

    public final List<String> getAdIds() {
        return adIds;
    }

    /**
     * The manager and the failure listeners call this on each loader to see whether an id is still
     * held.
     */
    public final boolean hasAdId(String adid) {
        return adIds.contains(adid);
    }
}
