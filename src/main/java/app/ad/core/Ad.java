/*
 * Base for a loaded ad that the managers hand to callers or keep in a pool. Only the ad id is
 * kept, and the managers use it as the key that matches an ad to its waiting listener.
 */
package app.ad.core;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

abstract public class Ad {
    final private String adId;

    public Ad(
        String adid,
        String vender,
        long loadTime,
        WeakReference<Activity> activity
    ) {
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(vender, "vender");

        this.adId = adid;
    }

    final public String getAdId() {
        return this.adId;
    }

    abstract public void show(AdInteractionListener listener, Activity activity);
}
