/*
 * Wraps a GoogleMap so callers can draw one geofence circle with a centre marker and move the
 * camera through a single object. The circle and marker are created lazily at the current camera
 * target on first use and then reused, so drawCircle only moves and resizes them. Camera calls go
 * straight to the GoogleMapCameraController built in the constructor, which also applies the map's
 * UI settings.
 */
package co.syvizo.m.addons.impl.place.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import co.syvizo.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapWrapper {
    private final Context mContext;
    private final GoogleMap mGoogleMap;
    /**
     * Null until the first drawCircle; after that, the same marker is moved on every call.
     */
    private Marker mCircleMarker;
    private Circle mGeofenceCircle;
    private final GoogleMapCameraController mapCameraController;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the wrapper must be
     * built on a thread that has one.
     */
    private final Handler handler;

    public GoogleMapWrapper(Context context, GoogleMap googleMap) {
        mContext = context;
        mGoogleMap = googleMap;
        mapCameraController = new GoogleMapCameraController(this, googleMap);
        handler = new Handler();
    }

    /**
     * Radius is in metres, as Circle.setRadius expects; repeated calls move the existing shapes
     * rather than adding new ones.
     */
    public void drawCircle(LatLng latLng, double radius) {
        getCircle().setCenter(latLng);
        getCircle().setRadius(radius);
        getCircleMarker().setPosition(latLng);
    }

    private Marker getCircleMarker() {
        if (mCircleMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            // Placed first at the camera target; drawCircle sets the real position right after.
            markerOptions.position(mGoogleMap.getCameraPosition().target);
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.location_67dp);

            // Halves the icon, so a 200×200 bitmap becomes 100×100; the final false in
            // createScaledBitmap skips filtering.
            int width = (int) (bitmap.getWidth() * 0.5f);
            int height = (int) (bitmap.getHeight() * 0.5f);

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, width, height, false));
            markerOptions.icon(bitmapDescriptor);
            mCircleMarker = mGoogleMap.addMarker(markerOptions);
        }
        return mCircleMarker;
    }

    private Circle getCircle() {
        // Fill and stroke share one colour resource, and no radius is set here because drawCircle
        // sets it straight after creation.
        if (mGeofenceCircle == null) {
            CircleOptions circleOptions = new CircleOptions()
                    .fillColor(mContext.getResources().getColor(R.color.circle_color_google_maps))
                    .strokeWidth(8f)
                    .strokeColor(mContext.getResources().getColor(R.color.circle_color_google_maps))
                    .center(mGoogleMap.getCameraPosition().target);
            mGeofenceCircle = mGoogleMap.addCircle(circleOptions);
        }
        return mGeofenceCircle;
    }

    public void mapInChangeLocationMode(LatLng latLon) {
        mapCameraController.mapInChangeLocationMode(latLon);
    }

    public void mapInLoadedMode(LatLng currentPosition, double way, int padding) {
        mapCameraController.mapInLoadedMode(currentPosition, way, padding);
    }

    public void zoomToPoint(LatLng latLng) {
        mapCameraController.moveCameraToPointZoomed(latLng);
    }
}
