/*
 * Records taps on the app-launch add-on detail screen under the AddOnDetailsAppLaunch category,
 * raising SelectApps or ChooseSections with no label.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class AddOnDetailsAppLaunchAnalyticsEvent extends AddOnDetails
{

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.AddOnDetailsAppLaunch;
    }

    private enum Action
    {
        SelectApps,
        ChooseSections
    }

    private AddOnDetailsAppLaunchAnalyticsEvent()
    {
    }

    /**
     * The constructor is private, so other classes can only get an instance here. A new instance
     * is built on each call rather than one being shared.
     */
    public static AddOnDetailsAppLaunchAnalyticsEvent get()
    {
        return new AddOnDetailsAppLaunchAnalyticsEvent();
    }

    public void selectAppTap()
    {
        this.doRaise(Action.SelectApps);
    }

    public void chooseSectionTap()
    {
        this.doRaise(Action.ChooseSections);
    }
}
