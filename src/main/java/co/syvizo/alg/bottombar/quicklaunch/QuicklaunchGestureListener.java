/*
 * Routes a quicklaunch image view's touch events through a GestureDetector and forwards single
 * taps and flings back to that view. The callbacks use the view passed to onTouchEvent, so every
 * event must arrive through onTouchEvent. The raw Y of the last down is kept for getStartY.
 */
package co.syvizo.alg.bottombar.quicklaunch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import co.syvizo.a.ui.events.FlingEvent;
import co.syvizo.alg.bottombar.view.QuicklaunchImageView;

public class QuicklaunchGestureListener extends GestureDetector.SimpleOnGestureListener
{
    private final GestureDetector mGestureDetector;
    private QuicklaunchImageView mQuicklaunchImageView;
    private float mStartY;

    public QuicklaunchGestureListener(Context context)
    {
        this.mGestureDetector = new GestureDetector(context, this);
    }

    public boolean onTouchEvent(QuicklaunchImageView quicklaunchImageView, MotionEvent motionEvent)
    {
        mQuicklaunchImageView = quicklaunchImageView;
        
        // Returns whether the detector consumed the event, so the caller can handle the rest
        // itself.
        boolean wasProcessed = mGestureDetector.onTouchEvent(motionEvent);
        return wasProcessed;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        mQuicklaunchImageView.onTapped(e);
        return true;
    }

    @Override
    public boolean onFling( MotionEvent firstMotionEvent, MotionEvent lastMotionEvent,
                            float velocityX, float velocityY )
    {
        FlingEvent flingEvent = FlingEvent.fromAndroid(firstMotionEvent, lastMotionEvent, velocityX, velocityY);
        // The view decides whether the fling counts as consumed.
        return mQuicklaunchImageView.onFling(flingEvent);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent)
    {
        mStartY = motionEvent.getRawY();
        // Returning true keeps the detector tracking the gesture, so taps and flings can follow.
        return true;
    }

    public float getStartY()
    {
        return mStartY;
    }
}
