package co.syvizo.m.analytics.events_checked;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

public class PracticeEvent extends AnalyticsEventBase {

    public enum Action { correct, wrong }

    /**
     * Private, so create() is the only source of instances. Each call returns a new one.
     */
    private PracticeEvent() { }

    public static PracticeEvent create() {
        return new PracticeEvent();
    }

    public void expand(Action action) {
        // The Action constant itself is passed as the action under QuizItemList.
        doRaise(ProductAnalyticsCategory.QuizItemList, action);
    }

}
