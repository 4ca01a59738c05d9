package co.syvizo.alg.review.misc;

import android.view.MotionEvent;
import android.view.View;

import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;

/**
 * Helper class to collect touch updates to decide when the popup shall be closed
 */
public class AreaTouchListener extends AreaAction implements View.OnTouchListener
{
    public AreaTouchListener(AreaAction.Listener areaActionListener,
                             ReviewScreenAction areaAction)
    {
        super(areaActionListener, areaAction);
    }

    /**
     * Triggers the area action as soon as the view is touched down.
     * @param view The view
     * @param motionEvent Event getting performed on view
     * @return Returns true
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Only the down event fires, so one gesture reports the action once.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            adjustAction();

        // Consumes every event of the gesture, so the view's own touch and click handling never
        // runs.
        return true;
    }
}
