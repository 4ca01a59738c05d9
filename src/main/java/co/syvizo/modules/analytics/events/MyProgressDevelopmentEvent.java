/*
 * Binds the MyProgressDevelopment category to events raised through the shared base.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class MyProgressDevelopmentEvent extends EventBase
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.MyProgressDevelopment;
    }


    //TODO: Anything to track here?
    private enum Action
    {

    }

}
