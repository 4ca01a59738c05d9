/*
 * A click handler for a review-screen area. Every click forwards the area's bound action to its
 * listener through adjustAction.
 */
package co.syvizo.m.alg.review;

import android.view.View;

import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ReviewScreenAreaOnClickListener extends ReviewScreenAreaAction implements View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenAreaOnClickListener.class, true);

    public ReviewScreenAreaOnClickListener(Listener listener, ReviewScreenAction action) {
        super(listener, action);
        LOG.v("constr");
    }

    @Override
    public void onClick(View v) {
        LOG.v("onClick");
        adjustAction();
    }
}
