/*
 * Registers itself as both the touch and the long-click listener of a view. Each ACTION_DOWN
 * records the touch point in view coordinates, and a long click hands that point to the listener,
 * whose result decides whether the long click is consumed.
 */
package co.syvizo.modules.home.views.section.drag_and_drop;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

public class DragTouchDetector implements View.OnTouchListener, View.OnLongClickListener {
    private Point currentTouchPosition;
    private final OnDragTouchListener listener;

    public DragTouchDetector(View v, OnDragTouchListener listener) {
        currentTouchPosition = new Point(0, 0);
        this.listener = listener;

        v.setOnTouchListener(this);
        v.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            return listener.onDrag(v, currentTouchPosition);
        } else {
            return false;
        }
    }

    /**
     * Returns false so the touch is not consumed and the view can still detect the long click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Rounded to whole pixels and written into the same Point that onLongClick passes
                // on.
                currentTouchPosition.x = Math.round(event.getX());
                currentTouchPosition.y = Math.round(event.getY());
                break;
        }
        return false;
    }

    public interface OnDragTouchListener {

        boolean onDrag(View v, Point touchPosition);
    }
}
