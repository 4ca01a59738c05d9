/*
 * Records a review-screen user action as an analytics event. Each onAction call stores one entry
 * through the base class's database analytics, with the REVIEW category and the INFO label.
 */
package co.syvizo.m.alg.review;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ReviewScreenAnalyticsEvent extends AnalyticsEventBase{

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenAnalyticsEvent.class, true);

    public static ReviewScreenAnalyticsEvent create() {
        return new ReviewScreenAnalyticsEvent();
    }

    public void onAction(ReviewScreenAction reviewScreenAction) {
        LOG.v("onAction");
        // The action passed in becomes the event's action, while the category and label are fixed
        // for every call.
        getDbAnalytics().createAndStore(EventCategory.REVIEW, reviewScreenAction, EventLabel.INFO);
    }
}
