/*
 * Base class for an ad source that holds a list of slot ids and loads ads for those slots. The
 * list starts empty and is public, so it is filled after construction. containsAdId checks whether
 * a slot id is in it, and loadAd reports its outcome through an AdLoadListener.
 */
package app.ad.express;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商请求广告数据的提供者.
 */
public abstract class AdPool {

    public List<String> adIds;

    public AdPool(Context context, final String vender) {
        // Both arguments are null-checked, but neither is stored.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(vender, "vender");

        adIds = new ArrayList<String>();
    }

    /**
     * 所有可用的广告位 id.
     * 可在需要时动态的更新.
     */
    public final List<String> getAdIds() {
        return adIds;
    }

    /**
     * 检查给定广告位是否属于该服务商.
     */
    public final boolean containsAdId(final String adid) {
        Intrinsics.checkParameterIsNotNull(adid, "adid");

        return this.adIds.contains(adid);
    }

    /**
     * 请求加载指定广告位的广告.
     * @param adid 指定的广告ID.
     */
    public abstract void loadAd(final String adid, AdLoadListener listener, final Activity activity);
}
