// Stand-in for AMap (Gaode) location's AMapLocationClientOption (com.amap.api.location): the
// options the app sets, read by the stand-in AMapLocationClient.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocationLatest;
    private boolean needAddress = true;
    private long interval = 2000L;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    /** One fix per startLocation() (otherwise a fix every interval until onDestroy()). */
    public AMapLocationClientOption setOnceLocationLatest(boolean once) {
        this.onceLocationLatest = once;
        return this;
    }

    /** Whether fixes carry city, district and adcode. */
    public AMapLocationClientOption setNeedAddress(boolean need) {
        this.needAddress = need;
        return this;
    }

    /** Milliseconds between fixes in continuous mode; under 1000 counts as 1000. */
    public AMapLocationClientOption setInterval(long millis) {
        this.interval = Math.max(1000L, millis);
        return this;
    }

    boolean once() {
        return onceLocationLatest;
    }

    boolean needAddress() {
        return needAddress;
    }

    long interval() {
        return interval;
    }
}
