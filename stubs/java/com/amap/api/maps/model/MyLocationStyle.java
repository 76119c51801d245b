// Stand-in for the AMap map and location SDK, which needs a phone (see README).
package com.amap.api.maps.model;

/** Stand-in for the AMap SDK's MyLocationStyle; no location dot is drawn, so it holds nothing. */
public class MyLocationStyle {

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
