/*
 * Records review-screen actions under the REVIEW category. Unlike the singleton trackers, create()
 * returns a new instance on each call, and onAction writes a verbose log entry before storing the
 * action.
 */
package co.syvizo.m.analytics.events.puzzle;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ReviewScreenAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenAnalyticsEvent.class, true);


    public static ReviewScreenAnalyticsEvent create() {
        return new ReviewScreenAnalyticsEvent();
    }


    public void onAction(ReviewScreenAction screenAction) {
        LOG.v("onAction");
        getDbAnalytics().createAndStore(EventCategory.REVIEW, screenAction);
    }

}
