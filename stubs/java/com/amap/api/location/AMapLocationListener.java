// Stand-in for AMap (Gaode) location's AMapLocationListener (com.amap.api.location): the
// callback the stand-in AMapLocationClient answers with a location.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
