/*
 * Configures a GoogleMap once at construction and then animates its camera in three ways. The
 * setup turns on the my-location layer, its button and all gestures, and turns off the zoom
 * buttons. The camera can frame a square around a point and radius, center on a point at a middle
 * zoom while the user picks a new location, or zoom close onto a point. The constructor is
 * package-private, and GoogleMapHelper builds it with its map.
 */
package co.syvizo.modules.addons.impl.place.data;

import co.syvizo.modules.addons.impl.place.misc.MapDataHelper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Controlling camera movement when user position or zoom change
 */
public class GoogleMapCameraController
{
    /**
     * Zoom levels for the Maps camera, where a higher value shows a closer view.
     */
    private static final float MAX_ZOOM_RANGE = 17;
    private static final float MIDDLE_ZOOM_RANGE = 15;

    private GoogleMap mGoogleMap;

    GoogleMapCameraController(GoogleMap googleMap)
    {
        this.mGoogleMap = googleMap;

        initSettings();
    }

    /**
     * setMyLocationEnabled needs location permission to be granted already when this controller is
     * built.
     */
    @SuppressWarnings("MissingPermission")
    private void initSettings()
    {
        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
    }

    void mapInLoadedMode(LatLng position, double radius, int padding)
    {
        // get top left corner and bottom right corner of a bounding box
        LatLng latLonOffset = MapDataHelper.calculateLatLonOffset(position, radius);
        // The offset is added for the north-east corner and subtracted for the south-west one. For
        // example, a center of (48.0, 11.0) with an offset of (0.01, 0.015) gives ne (48.01,
        // 11.015) and sw (47.99, 10.985).
        LatLng ne = new LatLng(position.latitude + latLonOffset.latitude, position.longitude + latLonOffset.longitude);
        LatLng sw = new LatLng(position.latitude - latLonOffset.latitude, position.longitude - latLonOffset.longitude);

        // TODO remove static padding in the camera updates

        LatLngBounds bounds = new LatLngBounds(sw, ne);
        // Fits the whole box into the view with a fixed 200 pixel inset on each side.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);

        mGoogleMap.animateCamera(cu);
    }

    void mapInChangeLocationMode(LatLng position)
    {
        // zoom camera on new position
        // then the user can check which location he changes
        CameraPosition cameraPosition = new CameraPosition.Builder(mGoogleMap.getCameraPosition())
                .tilt(0)
                .zoom(MIDDLE_ZOOM_RANGE)
                .target(position)
                .build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    void moveCameraToPointZoomed(LatLng point)
    {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(point, MAX_ZOOM_RANGE);
        mGoogleMap.animateCamera(cameraUpdate);
    }
}
