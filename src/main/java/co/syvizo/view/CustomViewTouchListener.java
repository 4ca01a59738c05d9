/*
 * Forwards a view's touch stream to a CustomViewTouch callback, split by action: down, move, and
 * up with cancel treated as up. After the callback, every event is also passed to an optional
 * second view set through setDispatchToView, so one gesture can drive two views.
 */
package co.syvizo.view;

import android.view.MotionEvent;
import android.view.View;

public class CustomViewTouchListener implements View.OnTouchListener {

    private CustomViewTouch unlockViewTouch;

    private View dispatchToView;

    public CustomViewTouchListener(CustomViewTouch unlockViewTouch) {
        this.unlockViewTouch = unlockViewTouch;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // getAction() is compared unmasked, so secondary-pointer actions match no case and reach
        // only the dispatch view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                doTouchActionDown(v, event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                doTouchActionUp(v, event);
                break;
            case MotionEvent.ACTION_MOVE:
                doTouchActionMove(v, event);
                break;
            default:

        }

        if (dispatchToView != null) {
            dispatchToView.dispatchTouchEvent(event);
        }

        // Returning true consumes every event, so the touched view keeps receiving the rest of the
        // gesture.
        return true;
    }

    private void doTouchActionMove(View v, MotionEvent event) {
        unlockViewTouch.touchActionMove(v, event);
    }

    private void doTouchActionUp(View v, MotionEvent event) {
        unlockViewTouch.touchActionUp(v, event);
    }

    private void doTouchActionDown(View v, MotionEvent event) {
        unlockViewTouch.touchActionDown(v, event);
    }

    public void setDispatchToView(View dispatchToView) {
        this.dispatchToView = dispatchToView;
    }

    public interface CustomViewTouch {
        void touchActionDown(View v, MotionEvent event);

        void touchActionUp(View v, MotionEvent event);

        void touchActionMove(View v, MotionEvent event);
    }
}
