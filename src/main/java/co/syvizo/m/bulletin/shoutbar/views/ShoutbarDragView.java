package co.syvizo.m.bulletin.shoutbar.views;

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

    /** TouchSlop Value for detecting if the view was tapped or dragged **/
    private float mTouchSlop;
    /** Value checked for mTouchSlop detection **/
    private float touchSlopYCheckValue;
    /** value for detecting offset of the view*/
    private float offsetY;

    private DragStateListener dragStateListener;
    /** mIgnoreTap detects if the view was tapped **/
    private boolean mIgnoreTap;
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

    /**
     * Gets the Android touchSlopValue
     */
    private void init() {
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        // The scaled slop is in pixels for this device's density, which matches the raw pixel
        // coordinates compared against it.
        mTouchSlop =viewConfiguration.getScaledTouchSlop();
    }

    public static interface DragStateListener {
        public void onDragTouchStart(MotionEvent event);

        /**
         * The drag gesture caused the drag view to move.
         *
         * @param event the motion event that moved the drag view
         * @param offset offset in px the drag view should be placed
         */
        public void onDragMoved(final MotionEvent event, float offset);
        public void onDragTouchStop(MotionEvent event);

        public void onDragTapped(final MotionEvent event);
    }

    /**
     * Sets the event listener who listens to the events from the DragView.
     */
    public void setDragStateListener(final DragStateListener listener) {
        this.dragStateListener = listener;
    }


    /**
     * On Touch Event Switch the various type of event's
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if(dragStateListener == null) {
            LOG.e("touch: No dragStateListener set!");
        } else {
            // getAction() is not masked, so pointer actions match no case, yet they are still
            // consumed below.
            switch (event.getAction()) {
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
                    if (!mStoppedOutOfScreen) {
                        mStoppedOutOfScreen = true;
                        dragStateListener.onDragTouchStop(event);
                    }
                    break;
            }
            // Consuming ACTION_DOWN is what makes the later MOVE and UP events of the gesture
            // arrive here.
            return true;
        }
        // Without a listener, ACTION_DOWN is not consumed, so the rest of that gesture is not
        // delivered to this view.
        return false;
    }

    /**
     * Calls {@link co.syvizo.m.bulletin.shoutbar.views.ShoutbarDragView.DragStateListener#onDragTapped(android.view.MotionEvent)}
     * or    {@link co.syvizo.m.bulletin.shoutbar.views.ShoutbarDragView.DragStateListener#onDragTouchStop(android.view.MotionEvent)}
     */
    public void touchActionUp(MotionEvent event) {
        if (mStoppedOutOfScreen) return;
        // A tap is reported only when no move since ACTION_DOWN went beyond the touch slop.
        if (!mIgnoreTap) {
            mIgnoreTap = false;
            dragStateListener.onDragTapped(event);
        } else {
            dragStateListener.onDragTouchStop(event);
        }
    }

    /**
     * Detects if the the Users touch's goes over an given value.
     * Also Checks if user moves out of screen.
     * Calls     {@link co.syvizo.m.bulletin.shoutbar.views.ShoutbarDragView.DragStateListener#onDragMoved(android.view.MotionEvent, float)}
     */
    public void touchActionMove(MotionEvent event) {

        // getY() is relative to this view, so this catches a pointer above the view's top edge,
        // while rawY below is relative to the screen.
        if (!checkOutOfScreen(event)) {
            // Once the slop is exceeded, the gesture stays a drag until the next ACTION_DOWN.
            if (Math.abs(event.getRawY() - touchSlopYCheckValue) > mTouchSlop) {
                mIgnoreTap = true;
            }
            // The offset is measured from the ACTION_DOWN position. For example, a down at rawY
            // 300 and a move to 340 give an offset of 40 px.
            dragStateListener.onDragMoved(event, event.getRawY() - offsetY);
        }
    }

    /**
     * Calls     {@link co.syvizo.m.bulletin.shoutbar.views.ShoutbarDragView.DragStateListener#onDragTouchStart(android.view.MotionEvent)}
     * Sets offset for drag view.
     */
    public void touchActionDown(MotionEvent event) {
        LOG.v("touchActionDown(view, event)");
        dragStateListener.onDragTouchStart(event);
        mIgnoreTap = false;
        mStoppedOutOfScreen = false;
        offsetY = event.getRawY();
        touchSlopYCheckValue = event.getRawY();
    }

    /**
     * Hides The Draged View
     */
    public void hideView() {
        // Posting defers the change to the UI thread's queue, so the call works from any thread
        // and takes effect later.
        post(new Runnable() {
            @Override
            public void run() {
                ShoutbarDragView.this.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the Draged View
     */
    public void showView() {
        post(new Runnable() {
            @Override
            public void run() {
                ShoutbarDragView.this.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Checks if user moves out of screen
     * @param event Current Motion Event
     * @return true when player moves out of screen otherwise false.
     */
    private boolean checkOutOfScreen(final MotionEvent event){
        if (mStoppedOutOfScreen) {
            return true;
        }
        if(event.getY() < 0) {
            // The stop is posted, so it runs after this event is handled. Only the first move
            // above the top stops the gesture; its later moves are skipped.
            mStoppedOutOfScreen = true;
            final MotionEvent copy = MotionEvent.obtain(event);
            post(new Runnable() {
                @Override
                public void run() {
                    dragStateListener.onDragTouchStop(copy);
                    copy.recycle();
                }
            });
            // Returning true makes the caller skip onDragMoved() for this event.
            return true;
        }
        return false;
    }


}
