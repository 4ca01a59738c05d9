/*
 * Reports quiz analytics. expand raises an event under the quiz item list category with a correct
 * or wrong action. A share click is recorded twice, once as a sent QuizShareEvent and once stored
 * through the database analytics with the quiz category, share action and click label.
 */
package co.syvizo.m.practice.quiz.events;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.QuizAction;
import co.syvizo.m.practice.quiz.data.QuizResults;
import co.syvizo.m.practice.quiz.share.strategy.QuizResultShareImageStrategy;

public class QuizEvent extends AnalyticsEventBase {

    private QuizEvent() {
        super();
    }

    public static QuizEvent get() {
        return new QuizEvent();
    }

    public void expand(Action action) {
        doRaise(ProductAnalyticsCategory.QuizItemList, action);
    }

    public void onImageShareClicked(QuizResultShareImageStrategy shareImageStrategy, QuizResults.Vocab vocabResults) {

        // Both records carry the same two values: the strategy type name and the result amount
        // text, such as 3/4.
        new QuizShareEvent(shareImageStrategy.getType(), vocabResults.resultAmountText).send();

        getDbAnalytics().createAndStore(
                EventCategory.QUIZ,
                QuizAction.SHARE,
                EventLabel.CLICK,
                shareImageStrategy.getType().name(),
                vocabResults.resultAmountText
        );
    }


    public enum Action { correct, wrong }
}
