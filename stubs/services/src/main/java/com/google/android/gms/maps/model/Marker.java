package com.google.android.gms.maps.model;

/**
 * Plain stand-in for a Google Maps marker, written for this app: keeps its position, rotation and icon.
 */
public final class Marker {

    private LatLng position;
    private float rotation;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
