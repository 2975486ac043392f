/*
 * Base for per-vendor loaders that the managers pick by list position and ask for ads. The
 * managers treat a loader whose id list holds an id as having a request for that id still running.
 */
package app.ad.core;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

abstract public class AdLoader {
    private List<String> adIds;

    public AdLoader(Context context, String vender) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        this.adIds = new ArrayList<String>();
    }

    /**
     * Returns the live list, not a copy, so changes made through it are seen by containsAd.
     */
    public final List<String> getAdIds() {
        return this.adIds;
    }

    public final boolean containsAd(String adid) {
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        return this.adIds.contains(adid);
    }

    abstract public void requestAd(String adPlacement, AdLoadListener listener, Activity activity);
}
