/*
 * Holds one shared instance whose initSdk starts the WinLib SDK for an application; the static
 * block creates that instance when the class is first used.
 */
package ad.express.bjx;

import android.app.Application;

import kotlin.collections.MapsKt;

import com.pw.WinLib;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class AdInitializer {

    public static final AdInitializer INSTANCE;

    /**
     * Rejects a null application, then passes it to WinLib.init with two fixed strings.
     */
    public final void initSdk(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        WinLib.init(application, "YOUR_WINLIB_APP_KEY", "test");
    }

    static {
        INSTANCE = (new AdInitializer());
        // Placement ids per ad type; the result is not kept
        MapsKt.mapOf(TuplesKt.to("AD_PLACEMENT_SPLASH", "YOUR_SPLASH_PLACEMENT_ID"), TuplesKt.to("AD_PLACEMENT_REWARD_VIDEO", "YOUR_REWARD_VIDEO_PLACEMENT_ID"));
    }

    private AdInitializer() {
        super();
    }
}
