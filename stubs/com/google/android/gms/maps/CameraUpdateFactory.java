// Stand-in for Play services maps' CameraUpdateFactory (not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((current, width, height) -> position);
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, width, height) -> new CameraPosition.Builder(current).target(latLng).zoom(zoom).build());
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit the view less the padding.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // Keeps the current tilt and bearing, which Play services resets to 0, and never throws
        // before layout as Play services does.
        return new CameraUpdate((current, width, height) -> {
            double spanX = Math.abs(Projection.x(bounds.northeast.longitude, 0) - Projection.x(bounds.southwest.longitude, 0));
            double spanY = Math.abs(Projection.y(bounds.northeast.latitude, 0) - Projection.y(bounds.southwest.latitude, 0));
            double fitX = spanX == 0 ? Double.MAX_VALUE : Math.max(1, width - 2 * padding) / spanX;
            double fitY = spanY == 0 ? Double.MAX_VALUE : Math.max(1, height - 2 * padding) / spanY;
            float zoom = (float) Math.min(GoogleMap.MAX_ZOOM, Math.log(Math.min(fitX, fitY)) / Math.log(2));
            return new CameraPosition.Builder(current).target(bounds.getCenter()).zoom(Math.max(0, zoom)).build();
        });
    }
}
