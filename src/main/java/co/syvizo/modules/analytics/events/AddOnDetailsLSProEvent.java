/*
 * Raises AddOnDetailsLSPro-category events for the LSPro add-on detail screen. Each of the two tap
 * methods raises its own Action with no label or value.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class AddOnDetailsLSProEvent extends EventBase {

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AddOnDetailsLSPro;
    }

    @SuppressWarnings("unused")
    private enum Action {
        SkippingBehavior,
        AddQuickLaunch
    }

    public void skippingBehaviorTap() {
        doRaise(Action.SkippingBehavior);
    }

    public void addQuickLaunchTap() {
        doRaise(Action.AddQuickLaunch);
    }
}
