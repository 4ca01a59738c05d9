/*
 * Sets up a Google map's camera and UI. The constructor turns on the my-location layer, all
 * gestures and the location button, and hides the zoom controls. The package-private methods
 * animate the camera to fit a box around a point, to a fixed mid zoom at a point, or to a close
 * zoom at a point.
 */
package co.syvizo.m.addons.impl.place.data;

import co.syvizo.m.addons.impl.place.misc.MapDataHelper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class GoogleMapCameraController {
    /**
     * Map zoom levels, where larger means closer: the first is used when repositioning, the second
     * when zooming to a point.
     */
    private static final float MIDDLE_ZOOM_RANGE = 15;
    private static final float MAX_ZOOM_RANGE = 17;
    private GoogleMap mGoogleMap;

    GoogleMapCameraController(GoogleMapWrapper mapWrapper, GoogleMap mGoogleMap) {
        this.mGoogleMap = mGoogleMap;
        initSettings();
    }

    private void initSettings() {
        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * Zooms to a concrete position
     *
     * @param currentPosition current location latitude/longitude value
     * @param padding         the space between circle and border
     */
    void mapInLoadedMode(LatLng currentPosition, double way, int padding) {
        // Builds a box centred on the point by adding MapDataHelper's offset for the north-east
        // corner and subtracting it for the south-west. An offset of 0.01 degrees each way gives a
        // box spanning 0.02 degrees on each axis.
        LatLng offsetLatLng = MapDataHelper.calculateLatLonOffset(currentPosition, way);
        LatLng en = new LatLng(currentPosition.latitude + offsetLatLng.latitude, currentPosition.longitude + offsetLatLng.longitude);
        LatLng sw = new LatLng(currentPosition.latitude - offsetLatLng.latitude, currentPosition.longitude - offsetLatLng.longitude);
        // The camera fits this box with a fixed 200 pixel margin around it.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(sw, en), 200);
        mGoogleMap.animateCamera(cu);
    }

    void mapInChangeLocationMode(LatLng point) {
        // Starts from the current camera so the bearing is kept; only tilt, zoom and target
        // change.
        CameraPosition cameraPosition = new CameraPosition.Builder(mGoogleMap.getCameraPosition())
                .tilt(0)
                .zoom(MIDDLE_ZOOM_RANGE)
                .target(point)
                .build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    void moveCameraToPointZoomed(LatLng latLng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, MAX_ZOOM_RANGE);
        mGoogleMap.animateCamera(cameraUpdate);
    }
}
