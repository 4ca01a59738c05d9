/*
 * Raises home widget hint events through doRaise: one when a hint is shown and one when a button
 * on it is tapped, both keyed by the hint identifier's enum id. create returns a new object on
 * each call.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.home.hints.data.HintData;

public class HomeWidgetAnalyticsEvent extends AnalyticsEventBase {

    private HomeWidgetAnalyticsEvent() {}

    public static HomeWidgetAnalyticsEvent create() {
        return new HomeWidgetAnalyticsEvent();
    }

    public void showHint(HintData hintData) {
        doRaise(Action.showHint, hintData.getHintIdentifier().getEnumId());
    }

    /**
     * The tapped button is raised before the hint id, so tap events carry one more value than show
     * events.
     */
    public void tapHint(HintData hintData, Button whichButton) {
        doRaise(Action.buttonTap, whichButton, hintData.getHintIdentifier().getEnumId());
    }

    public enum Button {
        actionButton,
        normalButton
    }

    private enum Action {
        showHint,
        buttonTap
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.HomeWidget;
    }
}
