/*
 * Wraps a map view so that each touch reaching this layout is first reported to an optional
 * listener and then handed to the wrapped view.
 */
package co.syvizo.modules.addons.impl.place.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapViewTouchWrapper_V4 extends FrameLayout {

    /**
     * The view that receives every touch event. It is set only through the constructor.
     */
    private final View mapView;
    private IMapTouchListener mapTouchListener;

    /* v Override methods */

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (mapTouchListener != null) {
            mapTouchListener.onMapTouch(event);
        }

        // FrameLayout's own dispatch is never called, so the wrapped view's return value decides
        // whether the touch counts as handled.
        return mapView.dispatchTouchEvent(event);
    }

    /* ^ Override methods */

    public MapViewTouchWrapper_V4(Context context, View mapView) {
        super(context);
        this.mapView = mapView;
    }

    public void setMapTouchListener(IMapTouchListener mapTouchListener) {
        this.mapTouchListener = mapTouchListener;
    }

    public static interface IMapTouchListener {
        public void onMapTouch(MotionEvent event);
    }
}
