package co.syvizo.modules.lockscreen.misc;

import android.view.MotionEvent;
import android.view.View;

/**
 * This class can be used to register a {@link android.view.View.OnTouchListener}
 * on a view, without blocking any events for child views.
 */
public class CustomViewTouchListener implements View.OnTouchListener {

    public interface CustomViewTouch {
        void touchActionDown(View v, MotionEvent event);
        void touchActionMove(View v, MotionEvent event);
        void touchActionUp(View v, MotionEvent event);
    }

    // -------------------------------

    private CustomViewTouch mView;
    private View dispatchToView;
    private MotionEvent lastMotionEvent;

    public CustomViewTouchListener(CustomViewTouch view) {
        this.mView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Stored for every action, including ones that match no case below.
        this.lastMotionEvent = event;

        // getAction, not getActionMasked: pointer down and up events carry a pointer index in the
        // high bits and match no case here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                doTouchActionDown(v, event);
                break;
            // CANCEL is reported as up, so the callback always sees the gesture end.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                doTouchActionUp(v, event);
                break;
            case MotionEvent.ACTION_MOVE:
                doTouchActionMove(v, event);
        }

        // Events must always be dispatched to the children
        if (dispatchToView != null) {
            // The same event object is forwarded after the callback has seen it; with a null
            // target nothing is forwarded.
            dispatchToView.dispatchTouchEvent(event);
        }

        // Always consumes the event, so this view keeps receiving the rest of each gesture.
        return true;
    }

    private void doTouchActionDown(View v, MotionEvent event) {
        if (this.mView != null) {
            this.mView.touchActionDown(v, event);
        }
    }

    private void doTouchActionMove(View v, MotionEvent event) {
        if (this.mView != null) {
            this.mView.touchActionMove(v, event);
        }
    }

    private void doTouchActionUp(View v, MotionEvent event) {
        if (this.mView != null) {
            this.mView.touchActionUp(v, event);
        }
    }

    /**
     * The view is the target when touch events should be dispatched to.
     * @param v The target view which receives touch events. Important can be null!
     */
    public void setDispatchToView(View v) {
        this.dispatchToView = v;
    }


    public MotionEvent getLastMotionEvent() {
        return lastMotionEvent;
    }
}
