package com.google.android.gms.maps.model;

/**
 * Plain stand-in for the Google Maps visible region, written for this app: the rectangle the map shows.
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
