// Stand-in for Umeng's MobclickAgent (com.umeng.analytics), the Umeng event-tracking service,
// which can't be had here: events are written to android.util.Log instead of being sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public final class MobclickAgent {
    private static final String TAG = "UmengStandIn";

    public enum PageMode { AUTO }

    private static volatile PageMode pageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
        if (UMConfigure.isLogEnabled()) {
            Log.d(TAG, "page collection mode " + mode);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (context == null || eventId == null) {
            return;
        }
        Log.i(TAG, "event " + eventId + "=" + label
                + (UMConfigure.isInit() ? "" : " (before UMConfigure.init)"));
    }
}
