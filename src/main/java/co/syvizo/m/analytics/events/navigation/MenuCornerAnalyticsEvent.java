/*
 * Raises a tap event for one of the corner-menu buttons through the base class's doRaise, under
 * the CornerMenu category. Each create() call builds a new instance.
 */
package co.syvizo.m.analytics.events.navigation;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

public class MenuCornerAnalyticsEvent extends AnalyticsEventBase {

    private MenuCornerAnalyticsEvent() { }

    public static MenuCornerAnalyticsEvent create() {
        return new MenuCornerAnalyticsEvent();
    }


    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.CornerMenu;
    }


    public void tapButton(Button button) {
        // The Button enum is the event value, so adding a menu entry means adding a constant
        // there.
        doRaise(Action.tap, button);
    }



    private enum Action {
        tap
    }

    public enum Button {
        Settings, Account, AboutUs, SendFeedback, GetSupport
    }
}
