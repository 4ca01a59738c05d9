/*
 * Raises CornerMenu-category events, where every tap uses the one tap action. The label is the
 * tapped Button constant.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

/**
 * Tracks behavior data in CornerMenu (UpRight Switcher)
 *
 */
public class CornerMenuEvent extends EventBase {

    public CornerMenuEvent() {

    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.CornerMenu;
    }

    @SuppressWarnings("unused")
    private enum Action {
        tap
    }

    /**
     * The Button name alone separates Settings, Account, AboutUs and SendFeedback in the raised
     * event.
     */
    public void tapButton(Button button) {
        doRaise(Action.tap, button);
    }

    public enum Button {
        Settings,
        Account,
        AboutUs,
        SendFeedback
    }

}
