// Stand-in for the Baidu Mobile Ads SDK's AdView, which can't be had here: only its app-id setter is
// called; it succeeds and does nothing.
package com.baidu.mobads;

import android.content.Context;

public final class AdView {
    private AdView() {
    }

    public static void setAppSid(Context context, String appSid) {
    }
}
