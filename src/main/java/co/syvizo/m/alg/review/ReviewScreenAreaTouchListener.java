/*
 * A touch handler for a review-screen area. It forwards the bound action to the listener when a
 * touch starts, and it claims every touch event it receives.
 */
package co.syvizo.m.alg.review;

import android.view.MotionEvent;
import android.view.View;

import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ReviewScreenAreaTouchListener extends ReviewScreenAreaAction implements View.OnTouchListener {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenAreaTouchListener.class, true);

    public ReviewScreenAreaTouchListener(Listener listener, ReviewScreenAction action) {
        super(listener, action);
        LOG.v("constr");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LOG.d("onTouch");

        // Only ACTION_DOWN fires the listener, so a press followed by moves and an up reports the
        // action once.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            LOG.d("touchAction = ACTION_DOWN");
            adjustAction();

        } else {
            LOG.d("touchAction != ACTION_DOWN");
        }
        // The event is always consumed here
        return true;
    }
}
