/*
 * Gathers device identity. Both id getters return the same DeviceIdProvider value and ignore their
 * context; the rest read android.os.Build fields.
 */
package app.gamesdk.core.util;

import app.network.api.DeviceIdProvider;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {
    public static String getDeviceId(Context context) {
        return DeviceIdProvider.INSTANCE.getDeviceId();
    }

    /**
     * Same value as getDeviceId; the context is unused.
     */
    public static String getXaid(Context context) {
        return DeviceIdProvider.INSTANCE.getDeviceId();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static RomInfo getRomInfo() {
        // Pairs the Build.DISPLAY build label with the incremental build version.
        return new RomInfo(Build.DISPLAY, Build.VERSION.INCREMENTAL);
    }

    /**
     * An immutable pair of the two strings, built fresh on each getRomInfo call.
     */
    public static class RomInfo {
        public final String rom;
        public final String romVersion;

        public RomInfo(String rom, String romVersion) {
            this.rom = rom;
            this.romVersion = romVersion;
        }

        public String getRom() {
            return rom;
        }

        public String getRomVersion() {
            return romVersion;
        }
    }
}
