// Stand-in for the AMap map and location SDK, which needs a phone (see README).
package com.amap.api.location;

/** Stand-in for the AMap SDK's AMapLocationListener. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
