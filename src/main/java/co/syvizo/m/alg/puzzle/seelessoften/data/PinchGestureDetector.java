/*
 * Splits touches on a view between tap and pinch handling: each event goes first to a platform
 * GestureDetector whose listener is this class, and only events it does not consume reach the
 * PinchDetector. onDown raises a TOUCHED interaction event on the bus, and onSingleTapUp hands the
 * tap to the TapListener.
 */
package co.syvizo.m.alg.puzzle.seelessoften.data;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.m.alg.puzzle.seelessoften.event.SeeLessOftenInteractionEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * This Class handles the selection.
 * It contains a Detector from Android for Tap
 * And a Detector from ourself for Pinch.
 */
public class PinchGestureDetector extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
    private static final LLog LOG = LLogImpl.getLogger(PinchGestureDetector.class);

    private TapListener tapListener;
    private final PinchDetector detectorForPinch;

    private final GestureDetector gestureDetectorForTap;

    //region Constructor
    private PinchGestureDetector(Context context, PinchListener pinchListener, TapListener tapListener, @Nullable PinchDetector.ScaleFocusCorrector scaleFocusCorrector)
    {
        this.tapListener = tapListener;
        gestureDetectorForTap = new GestureDetector(context, this);

        detectorForPinch = PinchDetector.create(context, pinchListener, scaleFocusCorrector);
    }

    public static PinchGestureDetector create(Context context, PinchListener pinchListener, TapListener tapListener)
    {
        return new PinchGestureDetector(context, pinchListener, tapListener, null);
    }

    public static PinchGestureDetector create(Context context, PinchListener pinchListener, TapListener tapListener, PinchDetector.ScaleFocusCorrector scaleFocusCorrector)
    {
        return new PinchGestureDetector(context, pinchListener, tapListener, scaleFocusCorrector);
    }
    //endregion

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Raised on each touch-down the tap detector sees; it returns the superclass result rather
        // than claiming the down itself.
        SeeLessOftenInteractionEvent.raise(PUZZLE_INTERACTION_TYPE.TOUCHED);
        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        // If the listener returns true, the tap detector reports the event as consumed and onTouch
        // does not pass it on to the pinch detector.
        return tapListener.onTapped(e);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // A disabled view gets false, so the event is not consumed here and neither detector sees
        // it.
        if (!v.isEnabled())
        {
            LOG.v("Ignore, view not enabled.");
            return false;
        }

        if (gestureDetectorForTap.onTouchEvent(event))
        {
            return true;
        }

        else
        {
            return detectorForPinch.onTouch(v, event);
        }
    }

}
