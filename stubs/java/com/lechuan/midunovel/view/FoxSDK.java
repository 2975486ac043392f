// Stand-in for the Fox (lechuan/midunovel) ad SDK's FoxSDK, which can't be had here: its init
// succeeds and does nothing.
package com.lechuan.midunovel.view;

import android.app.Application;

public final class FoxSDK {
    private FoxSDK() {
    }

    public static void init(Application application) {
    }
}
