package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the Google Maps marker image handle, written for this app: keeps the bitmap.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
