/*
 * Turns touches on a strip into drag callbacks on a DragStateListener. On a down, the view records
 * the raw Y position and tells the listener the touch started. Each move reports its offset from
 * that start. An up counts as a tap unless the finger has moved beyond the touch slop; otherwise
 * it reports a stop. A move above the view's top, or a cancel, ends the gesture, and the stop is
 * reported only once. Without a listener the view ignores touches.
 */
package co.syvizo.m.shoutbar.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ShoutbarDragView extends View {
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarDragView.class, true);

    private DragStateListener dragStateListener;
    /**
     * Raw Y at the down, used as the start point for offsets; for example, down at 800 and a move
     * at 650 gives an offset of -150.
     */
    private float offsetY;
    /**
     * The same start point, kept for the slop test that tells a tap from a drag.
     */
    private float touchSlopYCheckValue;
    /**
     * Becomes true once movement exceeds the slop, which turns the next up into a stop; each down
     * clears it.
     */
    private boolean mIgnoreTap;
    private float mTouchSlop;
    /**
     * Ensures one stop per gesture whether it ends by leaving the top, by a cancel, or by an up;
     * each down clears it.
     */
    private boolean mStoppedOutOfScreen;

    public ShoutbarDragView(Context context) {
        super(context);
        this.init();
    }

    public ShoutbarDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public ShoutbarDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }




    /**
     * Y below 0 means the finger is above this view's top. The stop is posted so it runs after the
     * current event. Returning true skips the move. Only the first such move stops the gesture;
     * its later moves are skipped.
     */
    private boolean checkOutOfScreen(final MotionEvent event) {
        if (mStoppedOutOfScreen) {
            return true;
        }
        if (event.getY() < 0) {
            mStoppedOutOfScreen = true;
            // The system may recycle the event after dispatch, so the posted runnable works on its
            // own copy and recycles it afterwards.
            final MotionEvent copy = MotionEvent.obtain(event);
            post(new Runnable() {
                @Override
                public void run() {
                    dragStateListener.onDragTouchStop(copy);
                    copy.recycle();
                }
            });

            return true;
        } else {
            return false;
        }
    }

    private void init() {
        // Touch slop in pixels, scaled to the device density.
        this.mTouchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    public void hideView() {
        // Posted so the visibility change happens after the current work on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (dragStateListener == null) {
            LOG.e("touch: No dragStateListener set!");
            // Returning false does not consume the down, so the rest of that gesture is not
            // delivered to this view.
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchActionDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                touchActionMove(event);
                break;

            case MotionEvent.ACTION_UP:
                touchActionUp(event);
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag like a stop, unless a stop was already sent for this
                // gesture.
                if (!mStoppedOutOfScreen) {
                    mStoppedOutOfScreen = true;
                    dragStateListener.onDragTouchStop(event);
                }
                break;
        }

        // Every action is consumed, including ones not handled in the switch, so the whole gesture
        // keeps coming here.
        return true;
    }

    public void setDragStateListener(DragStateListener listener) {
        this.dragStateListener = listener;
    }

    public void showView() {
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
            }
        });
    }

    public void touchActionDown(MotionEvent event) {
        LOG.v("touchActionDown(view, event)");
        // The listener is told first, and then the per-gesture state is reset for the new gesture.
        dragStateListener.onDragTouchStart(event);

        mIgnoreTap = false;
        mStoppedOutOfScreen = false;
        offsetY = event.getRawY();
        touchSlopYCheckValue = event.getRawY();
    }

    public void touchActionMove(MotionEvent event) {
        if (checkOutOfScreen(event)) return;

        // Math.abs counts movement in either direction; for example, with a slop of 24 px, a 30 px
        // move means no tap.
        if (Math.abs(event.getRawY() - touchSlopYCheckValue) > mTouchSlop) {
            mIgnoreTap = true;
        }

        float theOffsetY = event.getRawY() - offsetY;
        dragStateListener.onDragMoved(event, theOffsetY);
    }

    public void touchActionUp(MotionEvent event) {
        // A gesture already stopped by leaving the top sends nothing more on up.
        if (mStoppedOutOfScreen) return;

        if (!mIgnoreTap) {
            mIgnoreTap = false;

            dragStateListener.onDragTapped(event);

        } else {
            // A drag ends here, so the listener can settle the expansion.
            dragStateListener.onDragTouchStop(event);

        }


    }

    public interface DragStateListener {

        void onDragTapped(MotionEvent event);
        void onDragTouchStart(MotionEvent event);
        void onDragMoved(MotionEvent event, float offset);
        void onDragTouchStop(MotionEvent event);

    }
}
