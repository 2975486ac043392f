// Stand-in for the Baidu Mobile Ads SDK's MobadsPermissionSettings, which can't be had here: the
// permission switches the app sets; they succeed and do nothing.
package com.baidu.mobads;

public final class MobadsPermissionSettings {
    private MobadsPermissionSettings() {
    }

    public static void setPermissionReadDeviceID(boolean allowed) {
    }

    public static void setPermissionAppList(boolean allowed) {
    }
}
