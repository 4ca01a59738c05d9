/*
 * Raises events for the app-launch add-on details screen, all under
 * ProductAnalyticsCategory.AddOnDetailsAppLaunch: two tap actions from the private Action enum,
 * plus install and uninstall handed to AddOnDetailsEvent. get() builds a new instance on each
 * call, and the class declares no fields.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class AddOnDetailsEventAppLaunchAnalyticsEvent extends AddOnDetailsEvent {

    private AddOnDetailsEventAppLaunchAnalyticsEvent() {
    }

    public static AddOnDetailsEventAppLaunchAnalyticsEvent get() {
        return new AddOnDetailsEventAppLaunchAnalyticsEvent();
    }

    public void chooseSectionTap() {
        doRaise(ProductAnalyticsCategory.AddOnDetailsAppLaunch, Action.ChooseSections);
    }

    protected void install() {
        install(ProductAnalyticsCategory.AddOnDetailsAppLaunch);
    }

    public void selectAppTap() {
        doRaise(ProductAnalyticsCategory.AddOnDetailsAppLaunch, Action.SelectApps);
    }

    protected void uninstall() {
        uninstall(ProductAnalyticsCategory.AddOnDetailsAppLaunch);
    }

    private enum Action {
        SelectApps,
        ChooseSections
    }

}
