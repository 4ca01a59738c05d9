/*
 * Raises home widget analytics events for hints, tagged with the hint identifier's enum id.
 * Instances come only from create(). showHint sends no button, while tapHint sends the button that
 * was tapped.
 */
package co.syvizo.m.home.hints;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.home.hints.data.HintData;

public class HintViewEvent extends AnalyticsEventBase {

    private HintViewEvent() { }

    public static HintViewEvent create() {
        return new HintViewEvent();
    }

    public void showHint(HintData hintData) {
        doRaise(ProductAnalyticsCategory.HomeWidget, HintAction.SHOW, null, hintData.getHintIdentifier().getEnumId());
    }

    public void tapHint(HintData hintData, HintButton hintButton) {
        doRaise(ProductAnalyticsCategory.HomeWidget, HintAction.TAP, hintButton, hintData.getHintIdentifier().getEnumId());
    }
}
