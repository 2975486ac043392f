// Stand-in for the iBookStar novel SDK's YmConfig, which can't be had here: its init and user-id
// setter succeed and do nothing.
package com.iBookStar.views;

import android.content.Context;

public final class YmConfig {
    private YmConfig() {
    }

    public static void initNovel(Context context, String appId) {
    }

    public static void setOutUserId(String userId) {
    }
}
