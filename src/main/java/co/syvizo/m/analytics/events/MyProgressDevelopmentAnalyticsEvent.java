/*
 * Deprecated event bound to the progress development category. Its action enum has no constants,
 * so it can raise nothing.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

@Deprecated
public class MyProgressDevelopmentAnalyticsEvent extends AnalyticsEventBase  {

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.MyProgressDevelopment;
    }

    private enum Action {

    }
}
