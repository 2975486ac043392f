package app.ad.express;

import android.app.Activity;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseAd {

    public final String adId;

    /**
     * Only adid is kept, in a final field. vender and timeout are not stored.
     */
    public BaseAd(final String adid, final String vender, long timeout) {
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(vender, "vender");

        adId = adid;
    }

    /**
     * 获取该服务商的广告ID.
     */
    public final String getAdId() {
        return adId;
    }

    /**
     * 预加载指定广告.
     */
    public abstract void preload();

    /**
     * Releases the ad's resources once it is no longer shown; most ads hold none.
     */
    public void destroy() {
    }

    /**
     * 在指定容器中展示广告.
     */
    public abstract void showInContainer(ViewGroup container,
            AdViewListener callback, final Activity activity);
}
