/*
 * Raises quiz analytics. expand reports a correct or wrong action under the quiz item list
 * category. onImageShareClicked both sends a QuizShareEvent and stores a database event carrying
 * the share strategy's type name and the vocabulary score text. Instances come only from get.
 */
package co.syvizo.m.practice.types.quiz.events;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.QuizAction;
import co.syvizo.m.practice.types.quiz.data.QuizResults;
import co.syvizo.m.practice.types.quiz.share.strategy.QuizResultShareImageStrategy;

/**
 * Creates QuizEvents
 */
public class QuizEvent extends AnalyticsEventBase {

    private QuizEvent() {
        /** Construct class by method: get */
    }

    public static QuizEvent get() {
        return new QuizEvent();
    }

    public void expand(Action action) {
        doRaise(ProductAnalyticsCategory.QuizItemList, action);
    }

    /**
     * The score text, such as "3/4", goes out as the share event's text and is stored as the last
     * value of the database record, after the strategy type name.
     */
    public void onImageShareClicked(QuizResultShareImageStrategy strategy, QuizResults.Vocab vocab) {

        new QuizShareEvent(strategy.getType(), vocab.resultAmountText).send();

        getDbAnalytics().createAndStore(
                EventCategory.QUIZ,
                QuizAction.SHARE,
                EventLabel.CLICK,
                strategy.getType().name(),
                vocab.resultAmountText
        );
    }

    public enum Action {
        correct,
        wrong
    }
}
