// Stand-in for AMap (Gaode) location's AMapLocationClient (com.amap.api.location): the location
// service can't be had here, so the client answers its listener, on the main looper, with a
// location taken from settings: the Java system properties, else the Android system properties,
//   weather.location.latitude / .longitude / .city / .district / .adcode   (default: Beijing,
//   39.9042, 116.4074, 北京市 东城区, 110000)
//   weather.location.error   (error code, default 0 = success; any other value gives a failure)
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Delivers fixes through one Runnable on the main looper: startLocation clears and re-posts it,
 * continuous mode re-posts it every interval, and onDestroy stops it, all without the device
 * location providers that AMap's client queries.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationClientOption current = option;
            if (current.once()) {
                started = false;
            } else {
                handler.postDelayed(this, current.interval());
            }
            AMapLocationListener target = listener;
            if (target != null) {
                target.onLocationChanged(readLocation(current));
            }
        }
    };

    /**
     * The context is ignored here, whereas AMap's client uses it to reach the device's location
     * services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        started = true;
        handler.post(fix);
    }

    public void onDestroy() {
        started = false;
        handler.removeCallbacks(fix);
        listener = null;
    }

    private static AMapLocation readLocation(AMapLocationClientOption option) {
        int error = parseInt(setting("weather.location.error"), 0);
        if (error != 0) {
            return new AMapLocation(0, 0, "", "", "", error,
                    "location unavailable (weather.location.error=" + error + ")");
        }
        double lat = parseDouble(setting("weather.location.latitude"), 39.9042);
        double lon = parseDouble(setting("weather.location.longitude"), 116.4074);
        if (!option.needAddress()) {
            return new AMapLocation(lat, lon, "", "", "", 0, "success");
        }
        return new AMapLocation(lat, lon,
                orDefault(setting("weather.location.city"), "北京市"),
                orDefault(setting("weather.location.district"), "东城区"),
                orDefault(setting("weather.location.adcode"), "110000"), 0, "success");
    }

    private static String setting(String name) {
        String value = System.getProperty(name);
        if (value != null && !value.trim().isEmpty()) {
            return value.trim();
        }
        try {
            Object v = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, name);
            return v == null ? null : v.toString().trim();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double parseDouble(String value, double fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
