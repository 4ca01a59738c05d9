/*
 * Provides one shared analytics event object, created at class load, for the Bugtracking category;
 * it adds no tracking methods of its own.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class BugtrackingAnalyticsEvent extends AnalyticsEventBase  {

    private static BugtrackingAnalyticsEvent instance = new BugtrackingAnalyticsEvent();

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Bugtracking;
    }

    public static BugtrackingAnalyticsEvent get() {
        return instance;
    }
}
