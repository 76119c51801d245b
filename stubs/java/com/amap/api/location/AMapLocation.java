// Stand-in for the AMap map and location SDK, which needs a phone (see README).
package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap SDK's AMapLocation: a copy of a fix from Android's LocationManager. */
public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
