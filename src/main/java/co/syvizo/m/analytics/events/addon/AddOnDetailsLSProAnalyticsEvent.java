/*
 * Records taps on the LSPro add-on detail screen under the AddOnDetailsLSPro category, raising
 * SkippingBehavior or AddQuickLaunch without a label. It extends AnalyticsEventBase directly, so
 * it has no install or uninstall events.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

public class AddOnDetailsLSProAnalyticsEvent extends AnalyticsEventBase {

    private enum Action
    {
        SkippingBehavior,
        AddQuickLaunch;
    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AddOnDetailsLSPro;
    }

    private AddOnDetailsLSProAnalyticsEvent()
    {
    }

    /**
     * Returns a fresh instance on each call, and the private constructor makes this the only entry
     * point for other classes.
     */
    public static AddOnDetailsLSProAnalyticsEvent get()
    {
        return new AddOnDetailsLSProAnalyticsEvent();
    }

    public void skippingBehaviorTap()
    {
        this.doRaise(Action.SkippingBehavior);
    }

    public void addQuickLaunchTap()
    {
        this.doRaise(Action.AddQuickLaunch);
    }
}
