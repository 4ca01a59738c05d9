/*
 * Reports its ReviewScreenAction as soon as a finger touches down on the view, before any lift or
 * click.
 */
package co.syvizo.m.alg.review.misc;

import android.view.MotionEvent;
import android.view.View;

import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;

public class AreaTouchListener extends AreaAction implements View.OnTouchListener {

    public AreaTouchListener(Listener areaActionListener, ReviewScreenAction areaAction) {
        super(areaActionListener, areaAction);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN reports, so one gesture yields one action. Returning true for every
        // event consumes the whole gesture, so the view's own touch handling, including clicks,
        // does not run.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                adjustAction();
                break;
        }

        // We don't care for other events
        return true;
    }
}
