/*
 * Turns the touch streams of registered views into axis-locked drags, stops and flings for an
 * IOutsideMoveDirectionListener. onTouch first offers each event to a GestureDetector, which calls
 * back onDown, onFling and onSingleTapUp here. Events the detector does not report as handled fall
 * through to handleMotionEvent. That method measures raw-screen deltas from a start point and
 * locks the drag to the X or Y axis once it passes a small range. It then streams deltas along
 * that axis until an up, a cancel or the finger passing the window height. The locked direction
 * and the start point are shared state that every down resets.
 */
package co.syvizo.modules.puzzle.bottombar.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.interfaces.IOutsideMoveDirectionListener;
import co.syvizo.modules.puzzle.bottombar.interfaces.ITapListenerForFakeAnimation;
import co.syvizo.modules.support.ui.PixelConverterUtils;

import java.util.List;

/**
 * Detects gestures on the registered views and relays them as
 * direction moves, stops and flings to an IOutsideMoveDirectionListener.
 */
public class OutsideGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private static final LLog LOG = LLog.getLogger(OutsideGestureListener.class);

    /**
     * NONE means no axis is locked yet. A lock lasts until an up, a cancel or a move past the
     * window height.
     */
    private enum Direction {NONE, X_DIRECTION, Y_DIRECTION};

    private Direction currentDirection;

    private GestureDetector gestureDetector;

    private IOutsideMoveDirectionListener outsideMoveDirectListener;

    /**
     * Minimum fling speed along the dominant axis, in the pixels per second that GestureDetector
     * reports. It starts at 1500 and setVelocityThreshold can change it.
     */
    private float velocityThreshold;

    /**
     * Raw screen coordinates that move deltas are measured from. They are set on a down, moved to
     * the current point when an axis locks, and moved again on a pending reset.
     */
    private float startPointX;

    private float startPointY;

    /** Distance a move has to exceed before a direction gets locked. */
    private float indicatorRange;
    /**
     * Set by resetStartCoordinates. The next event that reaches handleMotionEvent re-anchors the
     * start point and clears this flag, so that event reports a zero delta.
     */
    private boolean pendingStartCoordinatesReset;


    /* ================================================================================
       TouchDetecting (for fake animation)
       ================================================================================ */

    private ITapListenerForFakeAnimation listenerForFakeAnimation;

    /**
     * Minimum distance, until a fling gesture will be accepted as such
     */
    private float swipeThreshold;

    /**
     * Window height in pixels. It scales both distance thresholds and is the raw Y at which a
     * locked move gets stopped.
     */
    private int maxScreenHeight;

    /**
     * @param context Needed for GestureDetector creation and getting the swipe threshold
     * @param outsideMoveDirectionListener Receives the detected movements
     */
    public OutsideGestureListener(Context context, IOutsideMoveDirectionListener outsideMoveDirectionListener) {
        // With no view list, views have to be registered through addViewListener.
        this(context, outsideMoveDirectionListener, null);
    }

    public OutsideGestureListener(Context context, IOutsideMoveDirectionListener outsideMoveDirectionListener, List<View> viewListener) {
        this.currentDirection = Direction.NONE;
        this.gestureDetector = new GestureDetector(context, this);
        this.outsideMoveDirectListener = outsideMoveDirectionListener;

        this.velocityThreshold = 1500.0F;

        this.maxScreenHeight = PixelConverterUtils.getWindowHeight(context);
        // Both distances scale with the window height: for a 2000 px window the lock range is 60
        // px and a fling must cover more than 300 px.
        this.indicatorRange = 0.03F * this.maxScreenHeight;
        this.swipeThreshold = 0.15F * this.maxScreenHeight;

        // A null list is allowed. Each listed view gets this object as its touch listener,
        // replacing any listener it had.
        if (null != viewListener) {
            for (View view : viewListener) {
                view.setOnTouchListener(this);
            }
        }

    }

    public void addViewListener(View view) {
        view.setOnTouchListener(this);
    }

    /**
     * Clears whatever touch listener the view has, not only this one.
     */
    public void removeViewTouchListener(View view) {
        view.setOnTouchListener(null);
    }

    public boolean onDown(MotionEvent event) {
        // Every new gesture starts unlocked and anchored at the raw position of the down.
        currentDirection = Direction.NONE;

        startPointX = event.getRawX();
        startPointY = event.getRawY();

        if (this.outsideMoveDirectListener != null) {
            outsideMoveDirectListener.onDown();
        }

        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // The detector reports a down as handled because onDown returns true, and also an up
        // consumed by onSingleTapUp or by a forwarded fling. Those events skip handleMotionEvent.
        // Moves are not handled here because onScroll is not overridden, so they reach it.
        boolean onGesture = gestureDetector.onTouchEvent(event);
        if (!onGesture) {
            handleMotionEvent(event);
        }

        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    private void handleMotionEvent(MotionEvent event){
        if(pendingStartCoordinatesReset){
            pendingStartCoordinatesReset = false;
            startPointX = event.getRawX();
            startPointY = event.getRawY();
        }

        // Deltas are in raw screen pixels, so they do not depend on which registered view received
        // the event.
        float x = event.getRawX() - startPointX;
        float y = event.getRawY() - startPointY;

        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                if(isDirectionLocked()) {
                    if (this.outsideMoveDirectListener != null) {
                        // A raw Y at or past the window height ends the drag with a stop and
                        // unlocks it. A later move has to pass the lock range again before more
                        // deltas are sent.
                        if (event.getRawY() < maxScreenHeight) {
                            handleMoveDirection(x, y);
                        } else {
                            //Point is outside the window height, stop the movement
                            handleStopDirection();
                            currentDirection = Direction.NONE;
                        }

                    } else {
                        LOG.w("No outsideMoveDirectListener set.");
                    }
                } else {
                    tryToLockDirection(x, y, event);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (this.outsideMoveDirectListener != null) {
                    // An up without a lock counts as a tap: the fake-animation listener gets its
                    // position and onUp fires. A locked drag ends with the stop for its axis
                    // instead, and onUp is not called.
                    if(!isDirectionLocked()) {
                        if(listenerForFakeAnimation != null) {
                            listenerForFakeAnimation.onTapForFakeAnimation(event.getRawX(), event.getRawY());
                        }
                        outsideMoveDirectListener.onUp();
                    } else {
                        handleStopDirection();
                    }
                    currentDirection = Direction.NONE;
                } else {
                    LOG.w("No outsideMoveDirectListener set.");
                }
                break;

            // A cancel ends a locked move with the matching stop callback and clears the lock.
            case MotionEvent.ACTION_CANCEL:
                if (isDirectionLocked() && this.outsideMoveDirectListener != null) {
                    handleStopDirection();
                }
                currentDirection = Direction.NONE;
                break;

        }

    }

    private void handleMoveDirection(float x, float y) {

        switch (currentDirection) {
            case NONE:
                //ignore
                break;
            case X_DIRECTION:
                // The value is the total distance along the axis since the lock point, not the
                // change since the previous move.
                outsideMoveDirectListener.onXMove(x);
                break;
            case Y_DIRECTION:
                outsideMoveDirectListener.onYMove(y);
                break;
        }
    }

    private void handleStopDirection() {

        switch (currentDirection) {
            case NONE:
                //ignore
                break;
            case X_DIRECTION:
                outsideMoveDirectListener.onXStop();
                break;
            case Y_DIRECTION:
                outsideMoveDirectListener.onYStop();
                break;
        }
    }

    private void tryToLockDirection(float diffX, float diffY, MotionEvent event) {
        if(!isDirectionLocked()) {
            // Example with a 60 px range: a move of (70, 20) locks X, (20, -70) locks Y, and (50,
            // 50) locks nothing yet. Re-anchoring to the current point makes the first streamed
            // delta start from zero instead of from the range.
            if(Math.abs(diffX) > indicatorRange || Math.abs(diffY) > indicatorRange){
                lockDirection(diffX, diffY);
                startPointX = event.getRawX();
                startPointY = event.getRawY();
            }
        }
    }

    private void lockDirection(float x, float y) {
        // Equal magnitudes lock Y.
        if (Math.abs(x) > Math.abs(y)) {
            currentDirection = Direction.X_DIRECTION;
        } else {
            currentDirection = Direction.Y_DIRECTION;
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEventStart, MotionEvent motionEventEnd, float velocityX, float velocityY) {
        boolean directionForwarded = false;

        try {

            // These distances use the view-relative coordinates of the first and last events,
            // unlike the raw coordinates used for drags.
            float diffY = motionEventEnd.getY() - motionEventStart.getY();
            float diffX = motionEventEnd.getX() - motionEventStart.getX();


            LOG.v("diffY -> " + diffY + " swipeThreshold = " + swipeThreshold);
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // Both the distance and the speed along the dominant axis must pass. With a 2000
                // px window, diffX 400 and velocityX 2000 give onXFling(400, 2000), while a diffX
                // of 250 is dropped.
                if (Math.abs(diffX) > swipeThreshold && Math.abs(velocityX) > velocityThreshold) {
                    LOG.v("on X fling");
                    if(this.outsideMoveDirectListener != null) {
                        outsideMoveDirectListener.onXFling(diffX, velocityX);
                    } else {
                        LOG.w("No outsideMoveDirectListener set.");
                    }
                    // Returning true makes the detector report the up as handled. That up then
                    // skips handleMotionEvent, so no stop callback follows the fling.
                    directionForwarded = true;
                }
            } else {
                if (Math.abs(diffY) > swipeThreshold && Math.abs(velocityY) > velocityThreshold) {
                    LOG.v("on Y fling");
                    if(this.outsideMoveDirectListener != null) {
                        outsideMoveDirectListener.onYFling(diffY, velocityY);
                    } else {
                        LOG.w("No outsideMoveDirectListener set.");
                    }
                    directionForwarded = true;
                }
            }

        } catch (Exception e) {
            // An exception thrown before a fling is forwarded is printed and leaves the result
            // false, so the up falls through to handleMotionEvent.
            e.printStackTrace();
        }

        return directionForwarded;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {

        // Same tap handling as an unlocked up in handleMotionEvent. Because this returns true, the
        // detector reports the up as handled and onTouch does not run that branch as well.
        if(!isDirectionLocked()) {
            if(listenerForFakeAnimation != null) {
                listenerForFakeAnimation.onTapForFakeAnimation(event.getRawX(), event.getRawY());
            }

            if(this.outsideMoveDirectListener != null) {
                outsideMoveDirectListener.onUp();
            }
        }

        return true;
    }

    private boolean isDirectionLocked() {
        // A null direction counts as unlocked.
        return (null != currentDirection) && (Direction.NONE != currentDirection);
    }

    public void setListenerForFakeAnimation(ITapListenerForFakeAnimation listenerForFakeAnimation) {
        this.listenerForFakeAnimation = listenerForFakeAnimation;
    }

    public void setVelocityThreshold(float velocityThreshold) {
        this.velocityThreshold = velocityThreshold;
    }

    public void resetStartCoordinates() {
        // The re-anchoring is deferred: the start point moves only on the next event that reaches
        // handleMotionEvent, not immediately.
        this.pendingStartCoordinatesReset = true;
    }
}
