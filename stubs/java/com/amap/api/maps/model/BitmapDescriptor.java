// Stand-in for the AMap map and location SDK, which needs a phone (see README).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in for the AMap SDK's BitmapDescriptor: the bitmap of a marker icon. */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
