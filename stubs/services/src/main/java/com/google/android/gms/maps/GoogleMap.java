package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the Google Maps map, written for this app. No map renderer exists here: the map keeps
 * its camera (target and zoom), its UI settings and the markers it is given, and works out the visible region
 * from the camera and the map view's size (Web Mercator, 256 dp per world width at zoom 0). Camera moves,
 * animated or not, take effect at once. Tests read the state through getMarkers(), getCameraTarget() and
 * getCameraZoom().
 */
public final class GoogleMap {

    private static final double DEFAULT_WIDTH_DP = 360;
    private static final double DEFAULT_HEIGHT_DP = 640;

    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2f;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        double widthDp = DEFAULT_WIDTH_DP;
        double heightDp = DEFAULT_HEIGHT_DP;
        View view = fragment.getView();
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            float density = view.getResources().getDisplayMetrics().density;
            widthDp = view.getWidth() / density;
            heightDp = view.getHeight() / density;
        }
        double worldDp = 256 * Math.pow(2, cameraZoom);

        double halfLng = widthDp / 2 / worldDp * 360;
        double west;
        double east;
        if (halfLng >= 180) {
            west = -180;
            east = Math.nextDown(180.0);
        } else {
            west = cameraTarget.longitude - halfLng;
            east = cameraTarget.longitude + halfLng;
        }

        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(cameraTarget.latitude) / 2));
        double halfY = heightDp / 2 / worldDp * 2 * Math.PI;
        double south = Math.toDegrees(Math.atan(Math.sinh(y - halfY)));
        double north = Math.toDegrees(Math.atan(Math.sinh(y + halfY)));

        return new Projection(new VisibleRegion(
                new LatLngBounds(new LatLng(south, west), new LatLng(north, east))));
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    private void apply(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Test getter: the markers added so far, in order. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Test getter: where the camera points. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** Test getter: the camera zoom level. */
    public float getCameraZoom() {
        return cameraZoom;
    }
}
