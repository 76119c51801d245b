package com.amap.api.maps.model;

/** Stand-in for the AMap SDK's MyLocationStyle; no location dot is drawn, so it holds nothing. */
public class MyLocationStyle {

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
