/*
 * An image view for one quicklaunch entry that follows the finger upward and reports taps,
 * activations, releases and flings to an interaction listener. attachListener must be called
 * before touch events arrive, since onTouchEvent uses the gesture listener it creates;
 * attachUiData sets the icon and the initial position. Each touch event goes to the gesture
 * listener first, and only when that does not consume it is the event handled here as a vertical
 * drag measured from the gesture listener's start Y. onFling and onTapped are public entry points
 * that report straight to the interaction listener.
 */
package co.syvizo.alg.bottombar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.ui.events.FlingEvent;
import co.syvizo.alg.bottombar.quicklaunch.QuicklaunchGestureListener;
import co.syvizo.alg.bottombar.quicklaunch.QuicklaunchInteractionListener;
import co.syvizo.alg.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.alg.bottombar.view.animation.QuicklaunchImageAnimated;
import co.syvizo.m.addons.impl.lsext.data.Quicklaunch;

public class QuicklaunchImageView extends ImageView implements QuicklaunchImageAnimated {

    /**
     * Minimum distance and velocity passed to FlingEvent.validateYFling for upward flings.
     */
    private static final int SWIPE_THRESHOLD = 25;
    private static final int SWIPE_VELOCITY_THRESHOLD = 1500;
    /**
     * Raw-pixel distances used on release: under 25 is a tap, over 250 upward activates, and anything in
     * between, including exactly 25 or 250, is a release.
     */
    private static final float TAP_INDICATOR_RANGE = 25;
    private static final float ACTIVATION_INDICATOR_RANGE = 250;

    private QuicklaunchInteractionListener onQuicklaunchInteraction;
    private QuicklaunchGestureListener quicklaunchGestureListener;
    private Quicklaunch mQuicklaunchUiData;
    /**
     * Taken from the ui data in attachUiData; setQuicklaunchPosition can later override it.
     */
    private QuicklaunchPosition mQuicklaunchPosition;


    public QuicklaunchImageView(Context context) {
        super(context);

    }

    public QuicklaunchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public QuicklaunchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void attachListener(QuicklaunchInteractionListener quicklaunchInteractionListener) {
        this.onQuicklaunchInteraction = quicklaunchInteractionListener;
        quicklaunchGestureListener = new QuicklaunchGestureListener(getContext());
    }




    public void attachUiData(Quicklaunch uiData) {
        this.mQuicklaunchUiData = uiData;
        mQuicklaunchPosition = uiData.getPosition();
        setImageDrawable(uiData.getIcon());
    }


    public Quicklaunch getQuicklaunchUiData() {
        return mQuicklaunchUiData;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view doesn't consume the event; an enabled one always returns true and so
        // receives the whole gesture, even when nothing acted on it.
        if (!isEnabled()) {
            return false;
        } else {
            boolean result = quicklaunchGestureListener.onTouchEvent(this, event);
            if (!result) {
                handleSimpleTouchEvent(event);
            }

            return true;
        }
    }

    public QuicklaunchPosition getQuicklaunchPosition() {
        return mQuicklaunchPosition;
    }


    public void setQuicklaunchPosition(QuicklaunchPosition quicklaunchPosition) {
        this.mQuicklaunchPosition = quicklaunchPosition;
    }


    private void handleSimpleTouchEvent(MotionEvent event) {
        // Raw screen Y grows downward, so a finger above its start gives a negative value, e.g.
        // start 800 and now 650 gives -150.
        float diffY = event.getRawY() - quicklaunchGestureListener.getStartY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {

                float newTranslate = diffY;
                if (newTranslate > 0) {
                    // no downward move
                    newTranslate = 0;
                }

                setTranslationY(newTranslate);
                // The listener gets the clamped translation, which is never positive.
                onQuicklaunchInteraction.onQuicklaunchMoving(this, newTranslate);

                break;
            }
            case MotionEvent.ACTION_UP: {

                // Examples: diffY -10 is a tap; -300 activates; -100 or +100 is a release.
                if (Math.abs(diffY) < TAP_INDICATOR_RANGE) {
                    onQuicklaunchInteraction.onQuicklaunchTap(this);

                } else if (-diffY > ACTIVATION_INDICATOR_RANGE) {
                    onQuicklaunchInteraction.onQuicklaunchActivated(this);
                } else {
                    onQuicklaunchInteraction.onQuicklaunchRelease(this);
                }

                break;
            }
        }
    }


    public boolean onFling(FlingEvent event) {
        boolean returnValue = false;

        try {
            // A downward fling releases at once; other flings count only if they pass
            // validateYFling.
            if (event.wasDownFling()) {
                this.onQuicklaunchInteraction.onQuicklaunchRelease(this);
                returnValue = true;
            } else {
                if (event.validateYFling(SWIPE_THRESHOLD, SWIPE_VELOCITY_THRESHOLD)) {

                    this.onQuicklaunchInteraction.onQuicklaunchFling(this, event);
                    returnValue = true;
                }
            }
        } catch (Exception exception) {
            ExceptionHandler.logException(exception);
            return false;
        }
        return returnValue;
    }


    public void onTapped(MotionEvent e) {
        // Reports a tap without checking where the event happened.
        onQuicklaunchInteraction.onQuicklaunchTap(this);
    }
}
