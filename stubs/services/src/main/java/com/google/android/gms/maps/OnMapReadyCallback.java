package com.google.android.gms.maps;

/**
 * Plain stand-in for the Google Maps ready callback, written for this app.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
