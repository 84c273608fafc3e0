// Stand-in for the Google Maps Android API (play-services-maps), whose renderer needs the Google Play services app:
// a marker's icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * The real BitmapDescriptor exposes no bitmap.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
