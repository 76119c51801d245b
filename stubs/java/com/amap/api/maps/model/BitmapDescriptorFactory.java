// Stand-in for the AMap map and location SDK, which needs a phone (see README).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in for the AMap SDK's BitmapDescriptorFactory. */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
