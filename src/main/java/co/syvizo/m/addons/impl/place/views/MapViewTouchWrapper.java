/*
 * Passes every touch event that reaches this layout to an optional listener first, then hands it
 * to the view given in the constructor and returns that view's dispatch result as its own.
 */
package co.syvizo.m.addons.impl.place.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapViewTouchWrapper extends FrameLayout{

    public interface IMapTouchListener {
        void onMapTouch(MotionEvent ev);
    }

    private final View mapView;
    private IMapTouchListener mapTouchListener;


    public MapViewTouchWrapper(Context context, View mapView) {
        super(context);
        this.mapView = mapView;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes: its method returns void, so it cannot stop the event from
        // reaching the map.
        if(this.mapTouchListener != null) {
            this.mapTouchListener.onMapTouch(ev);
        }
        return this.mapView.dispatchTouchEvent(ev);
    }

    public void setMapTouchListener(IMapTouchListener mapTouchListener) {
        this.mapTouchListener = mapTouchListener;
    }

}
