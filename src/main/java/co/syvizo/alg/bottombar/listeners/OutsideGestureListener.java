/*
 * Turns raw touches on the views it is attached to into down, up, move, stop and fling callbacks
 * on an IOutsideMoveDirectionListener. Each event goes first to a GestureDetector, which calls
 * back into this class for down, single tap and fling. Events it reports as unconsumed fall
 * through to handleMotionEvent, which tracks a direction lock. The start point, the locked
 * direction and the touched view are shared by both paths, and onDown must run first in a gesture
 * because it sets the start point and clears the lock. Distance thresholds scale with the window
 * height.
 */
package co.syvizo.alg.bottombar.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.events.FlingEvent;
import co.syvizo.a.ui.utils.PixelUtils;
import co.syvizo.alg.bottombar.interfaces.IOutsideMoveDirectionListener;
import co.syvizo.alg.bottombar.interfaces.TapListener;

import java.util.List;

/**
 * Touch listener for the invisible views outside the bottom bar. It feeds the events into a
 * {@link android.view.GestureDetector} and handles the events that detector does not consume itself. <br>
 * <br>
 * Moving in one direction beyond a range (3% of the screen height) locks that direction and is
 * handled as swiping. Flings are validated with {@link FlingEvent}.
 */
public class OutsideGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
    private static final LLog LOG = LLogImpl.getLogger(OutsideGestureListener.class);

    private GestureDetector gestureDetector;
    private IOutsideMoveDirectionListener outsideMoveDirectListener;
    /**
     * Distance in pixels, 3% of the window height, that a move from the start point must exceed on
     * either axis before a direction is locked; with a 2000 px window it is 60.
     */
    private float indicatorRange;
    /**
     * Minimum fling distance handed to FlingEvent validation, 15% of the window height, so 300 for
     * a 2000 px window.
     */
    private float swipeThreshold;
    /**
     * Window height in pixels; a locked move whose raw Y reaches this value ends the swipe.
     */
    private int maxScreenHeight;
    /**
     * NONE while no axis is locked; it is reset on down, on cancel and at the end of a handled up.
     */
    private Direction currentDirection = Direction.NONE;
    /**
     * Velocity limit handed to FlingEvent validation; it can be replaced through
     * setVelocityThreshold.
     */
    private float velocityThreshold = 1500;

    /** Notified on taps, used to start the fake animation */
    private TapListener listenerForFakeAnimation;

    /** Starting point from the {@link OutsideGestureListener} */
    private float startPointX, startPointY;

    /** The view on which the touch action was performed **/
    private View touchedView;


    /** Set by resetStartCoordinates(); the next handled MotionEvent then resets the start coordinates  */
    private boolean pendingStartCoordinatesReset;

    public OutsideGestureListener(Context context, IOutsideMoveDirectionListener outsideMoveDirectionListener)
    {
        this(context, outsideMoveDirectionListener, null);
    }

    /**
     * Outside gesture listener for reacting on swiping and flinging. To recognize the events
     * correct, you should set this listener to an invisible button around your target.
     *
     * @param outsideMoveDirectionListener
     *          Listener for detected events
     * @param viewListener
     *          Views on which the listener triggers
     */
    public OutsideGestureListener(Context context, IOutsideMoveDirectionListener outsideMoveDirectionListener, List<View> viewListener)
    {
        // The detector calls back into this instance, so onDown, onSingleTapUp and onFling work on
        // the same state as handleMotionEvent.
        this.gestureDetector = new GestureDetector(context, this);
        this.outsideMoveDirectListener = outsideMoveDirectionListener;

        this.maxScreenHeight = PixelUtils.getWindowHeight(context);
        this.indicatorRange = maxScreenHeight * .03f;
        this.swipeThreshold = maxScreenHeight * 0.15f;

        // A null list is allowed; views can then be attached later with addViewListener.
        if(viewListener != null)
        {
            for (View view : viewListener)
            {
                view.setOnTouchListener(this);
            }
        }

    }

    /**
     * Replaces any touch listener the view already had with this one.
     */
    public void addViewListener(View view)
    {
        view.setOnTouchListener(this);
    }

    /**
     * Detaches by clearing the view's touch listener, whether or not it was this one.
     */
    public void removeViewTouchListener(View view)
    {
        view.setOnTouchListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Stored before the detector runs, so every callback fired for this event reports the view
        // that received it.
        touchedView = v;

        boolean wasProcessed = this.gestureDetector.onTouchEvent(event);

        // Events the detector did not consume are tracked here: moves, because scrolling is not
        // overridden, and ups that were neither a single tap nor a validated fling.
        if(!wasProcessed)
        {
            handleMotionEvent(event);
        }

        // Always claiming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void handleMotionEvent(MotionEvent event)
    {
        // A pending reset from resetStartCoordinates rebases the start on this event, so this
        // event's own diffs are zero.
        if(this.pendingStartCoordinatesReset)
        {
            this.pendingStartCoordinatesReset = false;

            this.startPointX = event.getRawX();
            this.startPointY = event.getRawY();
        }

        // Offsets from the start point in raw screen pixels; the start is the down position until
        // a lock moves it to the lock point.
        float diffX, diffY;
        diffX = event.getRawX() - startPointX;
        diffY = event.getRawY() - startPointY;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
                if(outsideMoveDirectListener == null)
                {
                    LOG.w("No outsideMoveDirectListener set.");
                }
                else
                {
                    // Without a lock the finger never left the indicator range, so the release
                    // counts as a tap.
                    if (!isDirectionLocked())
                    {
                        // Was a real tap
                        if(listenerForFakeAnimation != null)
                        {
                            listenerForFakeAnimation.onTap(event.getRawX(), event.getRawY());
                        }

                        outsideMoveDirectListener.onUp(touchedView);
                    }
                    else
                    {
                        // Swiping has happened
                        handleStopDirection();
                    }
                    // Clears the lock, so a later move must pass the indicator range again before
                    // any move callback fires.
                    currentDirection = Direction.NONE;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isDirectionLocked())
                {
                    // While the finger stays above the bottom edge of the window the swipe
                    // continues. At or past that edge the stop callback fires and the lock is
                    // dropped.
                    if(event.getRawY() < maxScreenHeight)
                    {
                        handleMoveDirection(diffX, diffY);
                    }
                    else
                    {
                        handleStopDirection();
                        currentDirection = Direction.NONE;
                    }


                }
                else
                {
                    tryToLockDirection(diffX, diffY, event);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel ends a locked move with the matching stop callback and clears the lock.
                if (isDirectionLocked())
                {
                    handleStopDirection();
                }
                currentDirection = Direction.NONE;
                break;
        }
    }

    /**
     * Reports only the locked axis's offset from the lock point; with an X lock, a move 40 px to
     * the right gives onXMove(view, 40) whatever the Y offset is.
     */
    private void handleMoveDirection(float diffX, float diffY)
    {
        if(outsideMoveDirectListener == null)
        {
            LOG.w("No outsideMoveDirectListener set.");
        }
        else
        {
            switch (currentDirection)
            {
                case X_DIRECTION:
                    outsideMoveDirectListener.onXMove(touchedView, diffX);
                    break;
                case Y_DIRECTION:
                    outsideMoveDirectListener.onYMove(touchedView, diffY);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Sends the stop callback for the locked axis. It reads currentDirection, so it must run
     * before the lock is cleared.
     */
    private void handleStopDirection()
    {
        if(outsideMoveDirectListener == null)
        {
            LOG.w("No outsideMoveDirectListener set.");
        }
        else
        {
            switch (currentDirection)
            {
                case X_DIRECTION:
                    outsideMoveDirectListener.onXStop(touchedView);
                    break;
                case Y_DIRECTION:
                    outsideMoveDirectListener.onYStop(touchedView);
                    break;
                default:
                    break;
            }
        }
    }

    private void tryToLockDirection(float diffX, float diffY, MotionEvent event)
    {
        if(!isDirectionLocked())
        {

            // Either axis beyond the range triggers the lock; with a range of 60, diffs of (-70,
            // 20) lock X and diffs of (30, 65) lock Y.
            if(Math.abs(diffX) > indicatorRange || Math.abs(diffY) > indicatorRange)
            {
                lockDirection(diffX, diffY);

                // On locked direction, set startPointX and startPointY to current positions
                startPointX = event.getRawX();
                startPointY = event.getRawY();
            }
        }
    }

    /**
     * The axis with the larger absolute offset wins, and equal offsets lock Y.
     */
    private void lockDirection(float x, float y)
    {
        if(Math.abs(x) > Math.abs(y))
        {
            currentDirection = Direction.X_DIRECTION;
        }
        else
        {
            currentDirection = Direction.Y_DIRECTION;
        }
    }

    private boolean isDirectionLocked()
    {
        // Null counts as unlocked, the same as NONE.
        return (currentDirection != null && currentDirection != Direction.NONE);
    }

    /**
     * Returning true consumes the up, so handleMotionEvent does not report the same tap a second
     * time.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        if(!isDirectionLocked())
        {
            if(this.listenerForFakeAnimation != null)
            {
                this.listenerForFakeAnimation.onTap(e.getRawX(), e.getRawY());
            }

            if(outsideMoveDirectListener != null)
            {
                outsideMoveDirectListener.onUp(touchedView);
            }
        }

        return true;
    }

    /**
     * Returns true only for a validated fling, so an up that ends an unvalidated fling still
     * reaches handleMotionEvent as a release. An X-axis fling that fails X validation is not tried
     * as a Y fling.
     */
    @Override
    public boolean onFling( MotionEvent firstMotionEvent, MotionEvent lastMotionEvent,
                            float velocityX, float velocityY )
    {
        boolean wasFlingEventWasValidated = false;

        if (outsideMoveDirectListener == null)
        {
            LOG.w("No outsideMoveDirectListener set.");
        }
        else
        {
            // Any exception from building or validating the event leaves the result false.
            try
            {
                FlingEvent event = FlingEvent.fromAndroid(firstMotionEvent, lastMotionEvent, velocityX, velocityY);
                if (event.wasXAxisFling())
                {
                    if (event.validateXFling(swipeThreshold, velocityThreshold) )
                    {
                        LOG.v("X-Fling recognized.");
                        outsideMoveDirectListener.onXFling(touchedView, event);
                        wasFlingEventWasValidated = true;
                    }
                }
                else if (event.validateYFling(swipeThreshold, velocityThreshold) )
                {
                    LOG.v("Y-Fling recognized.");
                    outsideMoveDirectListener.onYFling(touchedView, event);
                    wasFlingEventWasValidated = true;
                }
            }
            catch (Exception diffException)
            {
                // Flings that cannot be evaluated are ignored
            }
        }

        return wasFlingEventWasValidated;
    }

    /**
     * The detector calls this for each down. Clearing the lock and recording the start point here
     * sets the origin for every later diff in the gesture, and returning true makes the detector
     * keep tracking the gesture.
     */
    @Override
    public boolean onDown(MotionEvent event)
    {
        currentDirection = Direction.NONE;
        startPointX = event.getRawX();
        startPointY = event.getRawY();

        if(outsideMoveDirectListener != null)
        {
            outsideMoveDirectListener.onDown(touchedView);
        }

        return true;
    }

    public void setTapListener(TapListener listenerForFakeAnimation)
    {
        this.listenerForFakeAnimation = listenerForFakeAnimation;
    }

    /**
     * Applies to the next fling that is evaluated.
     */
    public void setVelocityThreshold(float velocityThreshold)
    {
        this.velocityThreshold = velocityThreshold;
    }

    /**
     * Defers the reset: the start point is rebased on the next event that reaches
     * handleMotionEvent, not on the next down.
     */
    public void resetStartCoordinates()
    {
        this.pendingStartCoordinatesReset = true;
    }


    /**
     * NONE means no axis has been locked yet in the current gesture.
     */
    private enum Direction{ NONE, X_DIRECTION, Y_DIRECTION }
}
