/*
 * Reports expansions in the practice item list under the QuizItemList category, with the caller's
 * correct or wrong constant as the action.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class PracticeItemListEvent extends EventBase
{
    public void expand(Action action)
    {
        // The caller-supplied enum is the action itself, so no label is sent and the value is 0.
        doRaise(action);
    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.QuizItemList;
    }

    public enum Action
    {
        correct,wrong
    }
}
