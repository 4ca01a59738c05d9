/*
 * Builds an analytics event for a quiz result share, with the share strategy type name and the
 * result amount text as custom attributes.
 */
package co.syvizo.m.practice.quiz.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.practice.quiz.share.strategy.QuizResultShareImageStrategy;

public class QuizShareEvent extends AnswersEventBase {

    public QuizShareEvent(QuizResultShareImageStrategy.Type type, String resultAmountText) {
        super(QuizShareEvent.class);

        putCustomAttribute("type", type.name());
        putCustomAttribute("text", resultAmountText);
    }
}
