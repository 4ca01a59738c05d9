/*
 * Turns a long click on a view into a drag request carrying the point where the finger went down.
 * onTouch only records the position of each ACTION_DOWN and returns false, so the view's own long
 * click detection still runs. onLongClick then passes that point to the listener.
 */
package co.syvizo.m.section.drag_and_drop;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

public class DragTouchDetector implements View.OnTouchListener, View.OnLongClickListener{

    public interface OnDragTouchListener {
        boolean onDrag(View v, Point touchPosition);
    }

    private final OnDragTouchListener listener;
    /**
     * Reused for every touch, so the listener gets this same Point object, which the next
     * ACTION_DOWN overwrites.
     */
    private Point currentTouchPosition;

    public DragTouchDetector(View v, OnDragTouchListener listener) {
        currentTouchPosition = new Point(0,0);
        this.listener = listener;
        v.setOnTouchListener(this);
        v.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // With no listener the long click is reported as not handled.
        return (listener != null) ? listener.onDrag(v, currentTouchPosition) : false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Save current x/y coordinates
                currentTouchPosition.x = Math.round(event.getX());
                currentTouchPosition.y = Math.round(event.getY());
                break;
            }
        }
        return false;
    }

}
