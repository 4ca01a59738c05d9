// Stand-in for Play services maps' Marker (not served here): a marker placed on the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
