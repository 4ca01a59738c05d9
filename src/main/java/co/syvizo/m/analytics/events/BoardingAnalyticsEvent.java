/*
 * Provides one shared analytics event object, created at class load, for the Boarding category,
 * together with an enum of boarding result states. It defines no tracking methods of its own.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class BoardingAnalyticsEvent extends AnalyticsEventBase  {

    private static final LLog LOG = LLogImpl.getLogger(BoardingAnalyticsEvent.class);
    private static BoardingAnalyticsEvent instance = new BoardingAnalyticsEvent();

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Boarding;
    }

    public enum BoardingResult {
        None,
        Running,
        Finished,
        Failed,
    }

    public static BoardingAnalyticsEvent get() {
        return instance;
    }

}
