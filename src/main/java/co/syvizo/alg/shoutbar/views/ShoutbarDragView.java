/*
 * Converts raw touch events on a plain view into drag callbacks on one DragStateListener.
 * ACTION_DOWN reports a start, records the starting raw Y and resets the gesture flags. Each move
 * reports its distance from that start and marks the gesture as a drag once it passes the system
 * touch slop. ACTION_UP then reports either a tap or a drag stop. A move above the view's top or a
 * cancel ends the gesture through mStoppedOutOfScreen, and that flag keeps later moves and the up
 * event from reporting again.
 */
package co.syvizo.alg.shoutbar.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

/**
 * Receives touch events and executes
 * given DragStateListener
 */
public class ShoutbarDragView extends View
{

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarDragView.class);

    /**
     * Raw Y at touch-down; every move's raw Y is compared against it to decide whether the slop
     * has been exceeded.
     */
    private float touchSlopYCheckValue;

    public interface DragStateListener {
        void onDragTapped(MotionEvent event);

        void onDragTouchStart(MotionEvent event);

        void onDragMoved(MotionEvent event, float expandHeight);

        void onDragTouchStop(MotionEvent event);
    }


    private DragStateListener dragStateListener;
    /**
     * Also raw Y at touch-down; the reported drag distance is the current raw Y minus this value,
     * e.g. down at 300 and move to 420 gives 120.
     */
    private float offsetY;

    private float mTouchSlop;
    /**
     * Set once the pointer leaves the slop band; on ACTION_UP it turns a tap into a drag stop, and
     * it is only cleared by the next touch-down.
     */
    private boolean mIgnoreTap;
    /**
     * Marks a gesture that has already been stopped, either by a cancel or by leaving above the
     * view, so that no second stop or tap is sent.
     */
    private boolean mStoppedOutOfScreen;


    public ShoutbarDragView(Context context) {
        super(context);
        init();
    }

    public ShoutbarDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShoutbarDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        ViewConfiguration viewConf = ViewConfiguration.get(getContext());
        // The scaled touch slop is already in pixels for this display's density.
        mTouchSlop = viewConf.getScaledTouchSlop();
    }

    public void setDragStateListener(DragStateListener dragStateListener) {
        this.dragStateListener = dragStateListener;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean result = true;
        // Returning false means the view does not consume the event, so for a down event it
        // receives none of the rest of that gesture.
        if (dragStateListener == null) {
            LOG.e("touch: No dragStateListener set!");
            result = false;
        } else {
            // getAction keeps the pointer index bits, so secondary-pointer actions match no case
            // below.
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchActionDown(event);
                    break;

                case MotionEvent.ACTION_UP:
                    touchActionUp(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    touchActionMove(event);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancel sends a stop only if the gesture has not already been stopped.
                    if (!mStoppedOutOfScreen) {
                        mStoppedOutOfScreen = true;
                        dragStateListener.onDragTouchStop(event);
                    }
                    break;

                // Other actions land here and are not reported.
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Sends a tap when the pointer stayed inside the slop and a drag stop otherwise, and sends
     * nothing if the gesture already stopped above the view.
     */
    public void touchActionUp(MotionEvent event) {
        if (mStoppedOutOfScreen) return;
        if (!mIgnoreTap) {
            mIgnoreTap = false;
            dragStateListener.onDragTapped(event);
        } else {
            dragStateListener.onDragTouchStop(event);
        }
    }

    public void touchActionMove(final MotionEvent event) {
        if (!checkOutOfScreen(event)) {
            // For example, with a slop of 24, a touch-down at 300 and a move to 330, the
            // difference is 30 > 24, so the release will no longer count as a tap.
            if (Math.abs(event.getRawY() - touchSlopYCheckValue) > mTouchSlop) {
                mIgnoreTap = true;
            }

            // The distance becomes negative when the finger moves up past its start point; the
            // listener receives it unclamped.
            dragStateListener.onDragMoved(event, event.getRawY() - offsetY);
        }
    }

    public void touchActionDown(MotionEvent event) {
        LOG.v("touchActionDown(view, event)");

        // The listener hears about the start before the fields are reset for the new gesture.
        dragStateListener.onDragTouchStart(event);
        mIgnoreTap = false;
        mStoppedOutOfScreen = false;
        offsetY = event.getRawY();
        touchSlopYCheckValue = event.getRawY();
    }

    /**
     * A pointer above the view's top (local Y below 0) ends the drag, and that move is not
     * forwarded. The stop is posted so it runs after the current touch dispatch. Only the first
     * such move stops the gesture; its later moves are skipped.
     */
    private boolean checkOutOfScreen(final MotionEvent event) {
        if (mStoppedOutOfScreen) {
            return true;
        }
        if (event.getY() < 0) {
            mStoppedOutOfScreen = true;
            // The copy is needed because the system can reuse the dispatched event after this call
            // returns; the posted runnable recycles the copy once the listener has used it.
            final MotionEvent copy = MotionEvent.obtain(event);
            post(new Runnable() {
                @Override
                public void run() {
                    dragStateListener.onDragTouchStop(copy);
                    copy.recycle();
                }
            });
            return true;
        }
        return false;
    }
}
