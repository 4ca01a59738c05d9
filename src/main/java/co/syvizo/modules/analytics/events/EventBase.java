/*
 * Turns every analytics event into one call to ProductAnalytics.handle. Each subclass supplies its
 * category, and the doRaise overloads pass on the category name, the action enum's name, an
 * optional label and a value.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public abstract class EventBase
{
    protected abstract ProductAnalyticsCategory getAnalyticsCategory();

    protected void doRaise(Enum action)
    {
       // A missing label is sent as null and a missing value as 0.
       doRaise(action, null, 0);
    }

    protected void doRaise(Enum action, Object label)
    {
        doRaise(action, label, 0);
    }

    protected void doRaise(Enum action, Object label, Integer value)
    {
        ProductAnalytics.handle(getAnalyticsCategory().name(), action.name(), label, value);
    }
}
