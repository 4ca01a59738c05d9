/*
 * Turns raw touches on registered views into axis-locked drag, stop, fling and tap callbacks on an
 * IOutsideMoveDirectionListener. onTouch records the touched view and feeds each event to an
 * Android GestureDetector, which calls back into this same object. Only events the detector leaves
 * unhandled go on to handleMotionEvent. That method measures the distance from a start point and
 * locks onto the X or Y axis once the finger passes a small range. It then reports moves on that
 * axis until a release, a cancel or the bottom of the window ends the drag. The detector callbacks
 * and this path share the lock state and the start point.
 */
package co.syvizo.m.bottombar.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.bottombar.interfaces.IOutsideMoveDirectionListener;
import co.syvizo.m.bottombar.interfaces.TapListener;
import co.syvizo.m.ui.events.FlingEvent;

import java.util.List;

/**
 * Listens on all touches outside of the puzzle area and enables smooth touch conversion
 * from the {@link co.syvizo.m.bottombar.view.BottomBarButtonView} to the puzzle area.
 */
public class OutsideGestureListener extends GestureDetector.SimpleOnGestureListener
    implements View.OnTouchListener
{
    private static final LLog LOG = LLogImpl.getLogger(OutsideGestureListener.class, true);

    // ########## Configuration ##########
    private float velocityThreshold = 1500f;
    // #################  ################

    private enum Direction {NONE, X_DIRECTION, Y_DIRECTION};

    /**
     * NONE until a drag passes indicatorRange. It is reset on each DOWN, on release, on cancel,
     * and when a move reaches the window's bottom edge.
     */
    private Direction currentDirection = Direction.NONE;
    private GestureDetector gestureDetector;
    private IOutsideMoveDirectionListener outsideMoveDirectListener;
    private TapListener listenerForFakeAnimation;
    /**
     * Set on every onTouch before the detector runs, so all callbacks report the view the current
     * event arrived on.
     */
    private View touchedView;
    private int maxScreenHeight;
    /**
     * Both ranges derive from the window height. 3% of it is the drag distance that locks an axis,
     * and 15% is the fling distance passed to FlingEvent. For example, a 2000 px window gives 60
     * px and 300 px.
     */
    private float indicatorRange;
    private float swipeThreshold;
    /**
     * Set by resetStartCoordinates. The next event that reaches handleMotionEvent rebases the
     * start point to its own raw position and clears the flag.
     */
    private boolean pendingStartCoordinatesReset;
    /**
     * Raw screen coordinates that drag distances are measured from. They are set on DOWN and set
     * again at the moment an axis locks.
     */
    private float startPointX;
    private float startPointY;

    public OutsideGestureListener(Context context, IOutsideMoveDirectionListener outsideMoveDirectListener)
    {
        this(context, outsideMoveDirectListener, null);
    }

    /**
     *
     * @param context Context
     * @param outsideMoveDirectListener Listener which receives events once a direction has been chosen
     * @param viewsToListenOn Views to register this listener on, may be null
     */
    public OutsideGestureListener(Context context, IOutsideMoveDirectionListener outsideMoveDirectListener, List<View> viewsToListenOn)
    {
        // The detector calls back into this object, so onDown, onFling and onSingleTapUp below run
        // from inside onTouch.
        this.gestureDetector = new GestureDetector(context, OutsideGestureListener.this);
        this.outsideMoveDirectListener = outsideMoveDirectListener;
        this.maxScreenHeight = PixelUtils.getWindowHeight(context);
        this.indicatorRange = maxScreenHeight * 0.03f;
        this.swipeThreshold = maxScreenHeight * 0.15f;

        // Register TouchListener
        if(viewsToListenOn != null)
        {
            for(View view : viewsToListenOn)
            {
                // Replaces any touch listener the view already had.
                view.setOnTouchListener(this);
            }
        }
    }

    /**
     * Handles touch events the gesture detector did not consume: moves the UI elements
     * if a direction is locked, otherwise tries to lock one; stops or reports the up event on release.
     *
     * @param event Motion event
     */
    private void handleMotionEvent(MotionEvent event)
    {
        // The rebase happens before the distances are computed, so this event reports zero
        // distance on both axes.
        if( pendingStartCoordinatesReset )
        {
            pendingStartCoordinatesReset = false;
            startPointX = event.getRawX();
            startPointY = event.getRawY();
        }

        float distanceX = event.getRawX() - startPointX;
        float distanceY = event.getRawY() - startPointY;

        // Only UP, MOVE and CANCEL are handled. DOWN is consumed because onDown returns true, so it
        // never reaches this switch.
        switch(event.getAction())
        {
            // Reached only when the detector left the release unhandled, for example after a drag
            // whose fling was not accepted. A plain tap is consumed by onSingleTapUp instead.
            case MotionEvent.ACTION_UP:
                if( outsideMoveDirectListener == null )
                {
                    LOG.w("No outsideMoveDirectListener set.");
                    ExceptionHandler.logAndSendException(new WarnException());
                }
                else
                {
                    // Without a locked axis the release counts as a tap: the fake tap animation
                    // gets the raw position, then onUp follows. With a lock, the release ends as
                    // an X or Y stop instead of onUp.
                    if( isDirectionLocked() == false )
                    {
                        if(listenerForFakeAnimation != null)
                        {
                            listenerForFakeAnimation.onTap(event.getRawX(), event.getRawY());
                        }
                        outsideMoveDirectListener.onUp(touchedView);
                    }
                    else
                    {
                        handleStopDirection();
                    }

                    currentDirection = Direction.NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if( isDirectionLocked() )
                {
                    // A finger at or beyond the window height ends the drag: a stop is sent and
                    // the lock is cleared. A later move may lock again, measured from the point
                    // where the axis was last locked.
                    if( event.getRawY() < maxScreenHeight )
                    {
                        handleMoveDirection(distanceX, distanceY);
                    }
                    else
                    {
                        handleStopDirection();
                        currentDirection = Direction.NONE;
                    }
                }
                else
                {
                    tryToLockDirection(distanceX, distanceY, event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends a locked move with the matching stop callback and clears the lock.
                if( isDirectionLocked() )
                {
                    handleStopDirection();
                }
                currentDirection = Direction.NONE;
                break;
        }
    }

    /**
     * Reports only the locked axis' distance and drops the other axis. NONE sends nothing.
     */
    private void handleMoveDirection(float distanceX, float distanceY)
    {
        if( outsideMoveDirectListener == null )
        {
            LOG.w("No outsideMoveDirectListener set.");
            ExceptionHandler.logAndSendException(new WarnException());
        }
        else
        {
            switch(currentDirection)
            {
                case X_DIRECTION:
                    outsideMoveDirectListener.onXMove(touchedView, distanceX);
                    break;
                case Y_DIRECTION:
                    outsideMoveDirectListener.onYMove(touchedView, distanceY);
                    break;
                case NONE:
                    break;
            }
        }
    }

    /**
     * Reads currentDirection to pick the stop callback, so callers must clear the lock only after
     * calling this.
     */
    private void handleStopDirection()
    {
        if( outsideMoveDirectListener == null )
        {
            LOG.w("No outsideMoveDirectListener set.");
            ExceptionHandler.logAndSendException(new WarnException());
        }
        else
        {
            switch(currentDirection)
            {
                case X_DIRECTION:
                    outsideMoveDirectListener.onXStop(touchedView);
                    break;
                case Y_DIRECTION:
                    outsideMoveDirectListener.onYStop(touchedView);
                    break;
                case NONE:
                    break;
            }
        }
    }

    private void lockDirection(float distanceX, float distanceY)
    {
        // Ties go to Y. For example, distanceX 40 and distanceY -40 lock Y.
        if( Math.abs(distanceX) > Math.abs(distanceY) )
        currentDirection = Direction.X_DIRECTION;
        else currentDirection = Direction.Y_DIRECTION;
    }

    private boolean isDirectionLocked()
    {
        return currentDirection != null && currentDirection != Direction.NONE ;
    }

    /**
     * Locks once either distance exceeds indicatorRange, then moves the start point to this event.
     * Later move callbacks therefore count from the lock point, not the DOWN point. Example with
     * indicatorRange 60: dx 70 and dy 20 lock X, and a next move 10 px further right reports
     * onXMove with 10.
     */
    private void tryToLockDirection(float distanceX, float distanceY, MotionEvent event)
    {
        if(isDirectionLocked() == false)
        {
            if( Math.abs(distanceX) > indicatorRange || Math.abs(distanceY) > indicatorRange)
            {
                lockDirection(distanceX, distanceY);
                startPointX = event.getRawX();
                startPointY = event.getRawY();
            }
        }
    }

    public void addViewListener(View viewToListenOn)
    {
        viewToListenOn.setOnTouchListener(OutsideGestureListener.this);
    }

    /**
     * Each gesture begins here: the lock is cleared and the start point is set before onDown is
     * reported. Returning true marks DOWN as handled, so handleMotionEvent never sees it.
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        currentDirection = Direction.NONE;
        startPointX = e.getRawX();
        startPointY = e.getRawY();

        if(outsideMoveDirectListener != null)
        {
            outsideMoveDirectListener.onDown(touchedView);
        }

        return true;
    }

    /**
     * Called by the detector for a fast release. The axis is chosen once, so an X fling that fails
     * validation is not retried as a Y fling. Returning true consumes the UP, so no stop follows.
     * Returning false lets the UP fall through to handleMotionEvent; that happens on rejection,
     * with no listener, or when FlingEvent throws.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if(outsideMoveDirectListener == null)
        {
            LOG.w("No outsideMoveDirectListener set.");
            ExceptionHandler.logAndSendException(new WarnException());
            return false;
        }
        else
        {
            try
            {
                FlingEvent flingEvent = FlingEvent.fromAndroid(e1, e2, velocityX, velocityY);
                if (flingEvent.wasXAxisFling())
                {
                    if (flingEvent.validateXFling(swipeThreshold, velocityThreshold))
                    {
                        LOG.v("X-Fling recognized.");
                        outsideMoveDirectListener.onXFling(touchedView, flingEvent);
                        return true;
                    }
                }
                else if (flingEvent.validateYFling(swipeThreshold, velocityThreshold))
                {
                    LOG.v("Y-Fling recognized.");

                    outsideMoveDirectListener.onYFling(touchedView, flingEvent);
                    return true;
                }
            }
            catch(Exception e)
            {
                return false;
            }

            return false;
        }
    }

    /**
     * Returning true consumes the UP, so handleMotionEvent does not report the same tap a second
     * time. The tap is only reported while no axis is locked.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent ev)
    {
        if( isDirectionLocked() == false )
        {
            if(listenerForFakeAnimation != null)
            {
                listenerForFakeAnimation.onTap(ev.getRawX(), ev.getRawY());
            }
            if(outsideMoveDirectListener != null)
            {
                outsideMoveDirectListener.onUp(touchedView);
            }
        }
        return true; // Event was consumed.
    }

    /**
     * Always returns true so the view keeps receiving the whole gesture. Events the detector
     * reports as handled skip handleMotionEvent.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        this.touchedView = v;
        if (! gestureDetector.onTouchEvent(event))
        {
            handleMotionEvent(event);
        }
        return true;
    }

    /**
     * Sets the view's listener to null, which removes whatever listener it has, not only this one.
     */
    public void removeViewTouchListener(View view)
    {
        view.setOnTouchListener(null);
    }

    /**
     * Deferred because no event is at hand here: the rebase uses the position of the next event
     * that reaches handleMotionEvent.
     */
    public void resetStartCoordinates()
    {
        pendingStartCoordinatesReset = true;
    }

    public void setTapListener(TapListener listenerForFakeAnimation)
    {
        this.listenerForFakeAnimation = listenerForFakeAnimation;
    }

    /**
     * Affects only later flings. swipeThreshold stays as the constructor set it.
     */
    public void setVelocityThreshold(float velocityThreshold)
    {
        this.velocityThreshold = velocityThreshold;
    }

}
