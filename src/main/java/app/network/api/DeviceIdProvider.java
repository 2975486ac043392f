package app.network.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device id sent as "device_id" (guest login, user info, random coins, championship records).
 * It is Settings.Secure.ANDROID_ID; when that is empty, a random UUID kept in the app's
 * SharedPreferences, so one device always sends the same id and the server keeps its guest user.
 */
public final class DeviceIdProvider {
    public static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

    private static final String PREFS_NAME = "device_id";
    private static final String KEY_DEVICE_ID = "device_id";

    private String deviceId;

    private DeviceIdProvider() {
    }

    /**
     * Read once and cached. Without an application context (not yet created) the id is an
     * empty string and is not cached.
     */
    @SuppressLint("HardwareIds")
    public synchronized String getDeviceId() {
        if (this.deviceId != null) {
            return this.deviceId;
        }
        Context context = currentApplication();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_DEVICE_ID, null);
            if (id == null || id.length() == 0) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        this.deviceId = id;
        return id;
    }

    /**
     * The running process's Application, as ActivityThread.currentApplication() reports it. The
     * call goes through reflection because ActivityThread is not in the public SDK.
     */
    private static Context currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
            return application instanceof Application ? (Application) application : null;
        } catch (Exception e) {
            return null;
        }
    }
}
