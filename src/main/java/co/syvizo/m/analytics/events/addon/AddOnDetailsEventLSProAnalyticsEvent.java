/*
 * Raises events for the LSPro add-on details screen, all under
 * ProductAnalyticsCategory.AddOnDetailsLSPro: four tap actions from the private Action enum, plus
 * install and uninstall handed to AddOnDetailsEvent. get() builds a new instance on each call, and
 * the class declares no fields.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class AddOnDetailsEventLSProAnalyticsEvent extends AddOnDetailsEvent {

    private AddOnDetailsEventLSProAnalyticsEvent() {
    }

    public static AddOnDetailsEventLSProAnalyticsEvent get() {
        return new AddOnDetailsEventLSProAnalyticsEvent();
    }

    public void addQuickLaunchTap() {
        doRaise(ProductAnalyticsCategory.AddOnDetailsLSPro, Action.AddQuickLaunch);
    }

    public void chooseBackgroundBehaviorTap() {
        doRaise(ProductAnalyticsCategory.AddOnDetailsLSPro, Action.ChooseBackground);
    }

    /**
     * install and uninstall stay protected, so outside this package and its subclasses only the
     * tap methods can be called.
     */
    protected void install() {
        install(ProductAnalyticsCategory.AddOnDetailsLSPro);
    }

    public void orientationBehaviorTap() {
        doRaise(ProductAnalyticsCategory.AddOnDetailsLSPro, Action.OrientationBehavior);
    }

    public void skippingBehaviorTap() {
        doRaise(ProductAnalyticsCategory.AddOnDetailsLSPro, Action.SkippingBehavior);
    }

    protected void uninstall() {
        uninstall(ProductAnalyticsCategory.AddOnDetailsLSPro);
    }

    private enum Action {
        SkippingBehavior,
        OrientationBehavior,
        ChooseBackground,
        AddQuickLaunch
    }

}
