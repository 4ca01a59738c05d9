/*
 * Raises a tap event for an action-bar button through the base class's doRaise, under the
 * ActionBar product category. Each get() call builds a new instance.
 */
package co.syvizo.m.analytics.events.navigation;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

public class ActionBarAnalyticsEvent extends AnalyticsEventBase {

    private ActionBarAnalyticsEvent() { }

    public static ActionBarAnalyticsEvent get() {
        return new ActionBarAnalyticsEvent();
    }


    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.ActionBar;
    }

    public void tapButton(Button button) {
        // The button enum is passed as the event value, so Search is the only value that can be
        // sent.
        doRaise(Action.tap, button);
    }

    private enum Action { tap }

    public enum Button {
        Search
    }

}
