// Stand-in for Play services maps' Projection (not served here): converts between screen pixels
// and coordinates with the Web Mercator projection (256 px world tile at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double x(double longitude, float zoom) {
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double y(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    /**
     * Ignores tilt and bearing, so this and toScreenLocation match Play services only for a flat,
     * north-up camera.
     */
    public LatLng fromScreenLocation(Point point) {
        double scale = 256 * Math.pow(2, camera.zoom);
        double worldX = x(camera.target.longitude, camera.zoom) + point.x - width / 2.0;
        double worldY = y(camera.target.latitude, camera.zoom) + point.y - height / 2.0;
        double longitude = worldX / scale * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / scale))));
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(x(latLng.longitude, camera.zoom) - x(camera.target.longitude, camera.zoom) + width / 2.0),
                (int) Math.round(y(latLng.latitude, camera.zoom) - y(camera.target.latitude, camera.zoom) + height / 2.0));
    }
}
