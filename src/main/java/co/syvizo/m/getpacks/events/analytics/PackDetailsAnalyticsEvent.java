/*
 * Raises tap analytics for the pack details screen, one product event per tap, labelled with what
 * was tapped.
 */
package co.syvizo.m.getpacks.events.analytics;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

public class PackDetailsAnalyticsEvent extends AnalyticsEventBase {

    private PackDetailsAnalyticsEvent() {
    }

    /**
     * Returns a new instance on every call rather than a shared one.
     */
    public static PackDetailsAnalyticsEvent create() {
        return new PackDetailsAnalyticsEvent();
    }

    public enum TapLabel {
        RatePack, Settings, Items, RaiseDifficulty, LowerDifficulty
    }

    private enum Action {
        Tap
    }

    public void tap(TapLabel tapLabel) {
        doRaise(ProductAnalyticsCategory.PackDetails, Action.Tap, tapLabel);
    }
}
