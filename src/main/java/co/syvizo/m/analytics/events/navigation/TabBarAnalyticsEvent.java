/*
 * Raises a tap event naming the tab-bar target the user moved to, through the base class's doRaise
 * under the TabBar category. Each create() call builds a new instance.
 */
package co.syvizo.m.analytics.events.navigation;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

public class TabBarAnalyticsEvent extends AnalyticsEventBase {

    private TabBarAnalyticsEvent() { }

    public static TabBarAnalyticsEvent create() {
        return new TabBarAnalyticsEvent();
    }


    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.TabBar;
    }


    public void tapTo(Target target) {
        // The Target constant is sent as the event value, so the four tabs are the only values
        // that can be sent.
        doRaise(Action.tap, target);
    }


    public enum Target {
        Home, GPLandingPage, AddOns, MyProgress;
    }
    private enum Action {
        tap
    }
}
