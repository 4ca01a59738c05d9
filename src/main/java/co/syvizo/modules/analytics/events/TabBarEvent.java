/*
 * Reports tab-bar navigation under the TabBar category, with the destination tab sent as the
 * label.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class TabBarEvent extends EventBase
{
    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.TabBar;
    }

    public void tapTo(Target target)
    {
        // The target constant is the label, and the value stays at the default 0.
        doRaise(Action.tap, target);
    }

    private enum Action
    {
        tap
    }

    public enum Target
    {
        Home,
        GPLandingPage,
        AddOns,
        MyProgress
    }

}
