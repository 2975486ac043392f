// Stand-in for AMap (Gaode) location's AMapLocation (com.amap.api.location): one location fix,
// with only the getters the app reads.
package com.amap.api.location;

/**
 * Unlike AMap's class, which extends android.location.Location and so offers getLatitude and
 * getLongitude, this stub exposes its coordinates only through toString.
 */
public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final String adCode;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(double latitude, double longitude, String city, String district, String adCode,
                 int errorCode, String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public String toString() {
        return "AMapLocation{latitude=" + latitude + ", longitude=" + longitude + ", city=" + city
                + ", district=" + district + ", adCode=" + adCode + ", errorCode=" + errorCode
                + ", errorInfo=" + errorInfo + "}";
    }
}
