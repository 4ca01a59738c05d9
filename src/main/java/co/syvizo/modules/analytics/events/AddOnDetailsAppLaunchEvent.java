/*
 * Raises AddOnDetailsAppLaunch-category events for the app-launch add-on detail screen, with
 * install and uninstall inherited from AddOnDetails. Each of the two tap methods raises its own
 * Action with no label or value.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.addon.AddOnDetails;

public class AddOnDetailsAppLaunchEvent extends AddOnDetails {

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AddOnDetailsAppLaunch;
    }

    @SuppressWarnings("unused")
    private enum Action {
        SelectApps,
        ChooseSections
    }

    public void selectAppTap() {
        doRaise(Action.SelectApps);
    }

    public void chooseSectionTap() {
        doRaise(Action.ChooseSections);
    }
}
