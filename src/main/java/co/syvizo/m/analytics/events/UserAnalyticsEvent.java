/*
 * Analytics event bound to the user login category; it adds no actions beyond the base class.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class UserAnalyticsEvent extends AnalyticsEventBase{

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.UserLogin;
    }
}
