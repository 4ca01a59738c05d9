/*
 * Wraps an Android GestureDetector for a QuicklaunchImageView. Callers pass each touch through
 * onTouchEvent, which stores the view and feeds the detector. The detector's fling and single-tap
 * callbacks are forwarded to that view, and the raw Y of the DOWN is kept for getStartY.
 */
package co.syvizo.m.bottombar.quicklaunch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.view.QuicklaunchImageView;
import co.syvizo.m.ui.events.FlingEvent;

public class QuicklaunchGestureListener extends GestureDetector.SimpleOnGestureListener
{

    private static final LLog LOG = LLogImpl.getLogger(QuicklaunchGestureListener.class, true);

    private final GestureDetector mGestureDetector;

    private float mStartY;
    private QuicklaunchImageView mQuicklaunchImageView;

    public QuicklaunchGestureListener(Context context)
    {
        mGestureDetector = new GestureDetector(context, this);
    }

    public float getStartY()
    {
        return mStartY;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        LOG.v("onDown()");
        // Returning true marks DOWN as handled, so onTouchEvent reports it as consumed.
        mStartY = e.getRawY();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        LOG.v("onFling()");
        // The view's answer decides whether the fling counts as handled. onTouchEvent must have
        // run first, since it sets the view used here.
        return mQuicklaunchImageView.onFling(FlingEvent.fromAndroid(e1, e2, velocityX, velocityY));
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
        LOG.v("onSingleTapUp()");
        mQuicklaunchImageView.onTapped(event);
        return true;
    }

    public boolean onTouchEvent(QuicklaunchImageView quicklaunchImageView, MotionEvent motionEvent)
    {
        mQuicklaunchImageView = quicklaunchImageView;
        return mGestureDetector.onTouchEvent(motionEvent);
    }
}
