// Stand-in for the AMap map and location SDK, which needs a phone (see README).
package com.amap.api.maps;

/** Stand-in for the AMap SDK's UiSettings: only records the switches; no controls are drawn. */
public class UiSettings {
    private boolean zoomControlsEnabled = true, myLocationButtonEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
