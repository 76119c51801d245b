// Stand-in for the AMap map and location SDK, which needs a phone (see README).
package com.amap.api.maps.model;

/** Stand-in for the AMap SDK's Marker: a marker on the map at a fixed position. */
public class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
