package co.syvizo.m.bottombar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchGestureListener;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchInteractionListener;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.m.bottombar.view.animation.QuicklaunchImageAnimated;
import co.syvizo.m.ui.events.FlingEvent;

/**
 * Quicklaunch icon that follows an upward drag. It reports a tap, release, activation or fling to
 * its interaction listener.
 */
public class QuicklaunchImageView extends ImageView implements QuicklaunchImageAnimated {

    /**
     * Log
     */
    private static final LLog LOG = LLogImpl.getLogger(QuicklaunchImageView.class, true);

    private static final int SWIPE_THRESHOLD = 25;
    private static final int SWIPE_VELOCITY_THRESHOLD = 1500;
    /**
     * Compared against raw-coordinate deltas, so these ranges are in pixels.
     */
    private static final float TAP_INDICATOR_RANGE = 25;
    private static final float ACTIVATION_INDICATOR_RANGE = 250;

    private QuicklaunchGestureListener quicklaunchGestureListener;
    private QuicklaunchInteractionListener onQuicklaunchInteraction;
    private QuicklaunchPosition mQuicklaunchPosition;
    private Quicklaunch mQuicklaunchUiData;

    /**
     * Must be called before the first touch reaches onTouchEvent, which uses both listeners
     * without null checks.
     */
    public void attachListener(QuicklaunchInteractionListener onQuicklaunchInteraction) {
        this.onQuicklaunchInteraction = onQuicklaunchInteraction;
        this.quicklaunchGestureListener = new QuicklaunchGestureListener(this.getContext());
    }

    /**
     * quicklaunchUiData must not be null; its position overwrites any earlier
     * setQuicklaunchPosition().
     */
    public void attachUiData(Quicklaunch quicklaunchUiData) {
        this.mQuicklaunchUiData = quicklaunchUiData;
        this.mQuicklaunchPosition = quicklaunchUiData.getPosition();
        this.setImageDrawable(mQuicklaunchUiData.getIcon());
    }

    public QuicklaunchImageView(Context context) {
        super(context);
    }

    public QuicklaunchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuicklaunchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Event Handling
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * Handles every touch event which the gesture listener did not consume.
     * Part of onTouchEvent. Not static because we need to access some fields.
     *
     * @param event Dispatched Event from OS
     */
    private void handleSimpleTouchEvent(MotionEvent event) {
        // Measured from the gesture listener's start point, so negative values mean upward.
        float deltaY = event.getRawY() - quicklaunchGestureListener.getStartY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // Action when finger hits display
                break;

            case MotionEvent.ACTION_MOVE: // Action when finger is moving
                // Dragging below the start leaves the view at 0 instead of moving it down.
                deltaY = Math.min(deltaY, 0); // Limit deltaY to 0 (only move upwards)
                setTranslationY(deltaY);
                onQuicklaunchInteraction.onQuicklaunchMoving(this, deltaY);
                break;

            case MotionEvent.ACTION_UP: // Action when finger leaves display
                // Under 25 px is a tap, over 250 px upward activates, and anything else is a
                // release. For example, 100 px gives a release.
                if (Math.abs(deltaY) < TAP_INDICATOR_RANGE) {
                    LOG.v("Quicklaunch Tapped");
                    onQuicklaunchInteraction.onQuicklaunchTap(this);
                } else if (-deltaY > ACTIVATION_INDICATOR_RANGE) {
                    LOG.v("Quicklaunch swipped");
                    onQuicklaunchInteraction.onQuicklaunchActivated(this);
                } else {
                    LOG.v("Quicklaunch releaseed");
                    onQuicklaunchInteraction.onQuicklaunchRelease(this);
                }
                break;
        }
    }

    /**
     * A downward fling always counts as a release. Other flings count only if they pass the
     * distance and velocity thresholds. Exceptions are logged and return false.
     */
    public boolean onFling(FlingEvent flingEvent) {
        try {
            if (flingEvent.wasDownFling() == true) {
                LOG.v("FlingEvent.wasDownFling() == true");
                this.onQuicklaunchInteraction.onQuicklaunchRelease(this);
                return true;
            } else {
                LOG.i("FlingEvent.wasDownFling() == false");
                if (flingEvent.validateYFling(SWIPE_THRESHOLD, SWIPE_VELOCITY_THRESHOLD)) {
                    this.onQuicklaunchInteraction.onQuicklaunchFling(this, flingEvent);
                    return true;
                }
            }
        } catch (Exception e) {
            ExceptionHandler.logException(e);
        }
        return false;
    }

    public void onTapped(MotionEvent event) {
        LOG.v("Quicklaunch Tapped");
        this.onQuicklaunchInteraction.onQuicklaunchTap(this);
    }

    /**
     * Passes the event to the gesture listener and falls back to simple
     * touch handling when the gesture listener does not consume it.
     *
     * @param event Dispatched Event from OS
     * @return false if this view is disabled, true otherwise
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view does not consume the event, so it can reach other handlers.
        if (!this.isEnabled()) {
            return false;
        }

        // Simple handling runs only for events the gesture listener left unconsumed. Every event
        // is still reported as handled.
        if (!quicklaunchGestureListener.onTouchEvent(this, event)) {
            handleSimpleTouchEvent(event);
        }

        return true;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Getter / Setter
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public QuicklaunchPosition getQuicklaunchPosition() {
        return mQuicklaunchPosition;
    }

    public void setQuicklaunchPosition(QuicklaunchPosition quicklaunchPosition) {
        this.mQuicklaunchPosition = quicklaunchPosition;
    }

    public Quicklaunch getQuicklaunchUiData() {
        return mQuicklaunchUiData;
    }
}
