/*
 * Base for a splash ad source that loads an id and reports the result to a SplashLoadListener; the
 * manager scans adIds to see which ids a loader holds.
 */
package app.ad.splash;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

abstract public class SplashAdLoader {
    public List<String> adIds = new ArrayList<>();
    /**
     * Kept apart from adIds; hasAdId never reads it.
     */
    public String adId = "";

    public SplashAdLoader(Context context) {
    }

    abstract public void load(String adId, SplashLoadListener loadListener, Activity activity);

    public final List<String> getAdIds() {
        return adIds;
    }

    public String getAdId() {
        return adId;
    }

    public final boolean hasAdId(String adid) {
        return adIds.contains(adid);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
