package co.syvizo.m.alg.puzzle.seelessoften.data;

import android.view.MotionEvent;

/**
 * Receives the taps that PinchGestureDetector reports before any pinch handling.
 */
public interface TapListener
{
    /**
     * @param event Tap
     *
     * @return <code>true</code> from the method
     * if you consumed the event and it should not be propagated further.
     */
    public boolean onTapped(MotionEvent event);
}
