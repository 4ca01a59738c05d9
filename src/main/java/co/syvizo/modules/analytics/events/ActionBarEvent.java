/*
 * Raises ActionBar-category events, where the only action is tap and the label is the tapped
 * Button.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

/**
 * Tracking specific taps in action bar
 *
 */
public class ActionBarEvent extends EventBase {

    public ActionBarEvent() {

    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.ActionBar;
    }

    /**
     * Button has the single constant Search, so each non-null call raises tap labelled Search.
     */
    public void tapButton(Button button) {
        doRaise(Action.tap, button);
    }

    public enum Button {
        Search
    }

    @SuppressWarnings("unused")
    private enum Action {
        tap
    }
}
