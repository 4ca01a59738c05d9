/*
 * Raises practice item list events under the quiz item list category. expand sends the given
 * correct or wrong action with no label or value. Instances come only from create().
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class PracticeItemListAnalyticsEvent extends AnalyticsEventBase {

    private PracticeItemListAnalyticsEvent() {
    }

    public static PracticeItemListAnalyticsEvent create() {
        return new PracticeItemListAnalyticsEvent();
    }

    /**
     * Practice Item expanded
     */
    public void expand(PracticeItemListAnalyticsEvent.Action action) {
        doRaise(action);
    }


    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.QuizItemList;
    }

    public enum Action {
        correct,
        wrong
    }
}
