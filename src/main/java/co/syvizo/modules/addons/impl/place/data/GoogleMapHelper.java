/*
 * Wraps a GoogleMap for the place screen. It owns one geofence circle and one marker, which
 * drawCircle creates lazily on first use and then moves and resizes. Camera moves are forwarded to
 * a GoogleMapCameraController, which is created in the constructor, so creating the helper applies
 * that controller's map settings at once and needs location permission already.
 */
package co.syvizo.modules.addons.impl.place.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import co.syvizo.R;
import co.syvizo.modules.addons.impl.place.data.GoogleMapCameraController;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Abstraction class to move stuff and do business logic on a google map.
 */
public class GoogleMapHelper
{
    private final GoogleMap mGoogleMap;
    private final Handler handler;
    private final Context mContext;

    private Marker mCircleMarker;
    private Circle mGeofenceCircle;

    private final GoogleMapCameraController mapCameraController;

    public GoogleMapHelper(Context context, GoogleMap googleMap)
    {
        this.mContext = context;
        this.mGoogleMap = googleMap;
        this.mapCameraController = new GoogleMapCameraController(mGoogleMap);
        // new Handler() binds to the calling thread's Looper, so the helper must be built on a
        // thread that has one, such as the main thread.
        this.handler = new Handler();
    }

    public void drawCircle(LatLng position, double radius)
    {
        // The first call creates the circle and marker at the camera target, and these three
        // setters then move them to the given position and radius.
        getCircle().setCenter(position);
        getCircle().setRadius(radius);
        getCircleMarker().setPosition(position);
    }

    private Marker getCircleMarker()
    {
        if (mCircleMarker == null)
        {
            // create a marker for the circle that will be moved around when user picks a new location
            MarkerOptions markerOptions = new MarkerOptions();
            // The starting position is only temporary; drawCircle moves the marker right after
            // creating it.
            markerOptions.position(mGoogleMap.getCameraPosition().target);

            Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.i005_location_67dp);
            // The icon is halved with truncation. For example, 101 by 60 pixels becomes 50 by 30.
            int width = (int) (icon.getWidth() * 0.5f);
            int height = (int) (icon.getHeight() * 0.5f);
            // The false flag scales without bilinear filtering.
            BitmapDescriptor iconLocation = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(icon, width, height, false));
            markerOptions.icon(iconLocation);

            mCircleMarker = mGoogleMap.addMarker(markerOptions);
        }

        return mCircleMarker;
    }

    private Circle getCircle()
    {
        if (mGeofenceCircle == null)
        {
            // Fill and stroke share one color resource, and the stroke is 8 pixels wide.
            CircleOptions circleOptions = new CircleOptions()
                    .fillColor(mContext.getResources().getColor(R.color.circle_color_google_maps))
                    .strokeWidth(8f)
                    .strokeColor(mContext.getResources().getColor(R.color.circle_color_google_maps))
                    .center(mGoogleMap.getCameraPosition().target);

            mGeofenceCircle = mGoogleMap.addCircle(circleOptions);
        }

        return mGeofenceCircle;
    }

    /**
     * These three methods only forward to the camera controller.
     */
    public void mapInChangeLocationMode(LatLng position)
    {
        mapCameraController.mapInChangeLocationMode(position);
    }

    public void mapInLoadedMode(LatLng position, double radius, int padding)
    {
        mapCameraController.mapInLoadedMode(position, radius, padding);
    }

    public void zoomToPoint(LatLng point)
    {
        mapCameraController.moveCameraToPointZoomed(point);
    }
}
