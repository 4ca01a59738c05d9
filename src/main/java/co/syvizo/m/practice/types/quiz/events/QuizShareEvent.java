/*
 * Analytics event, named after this class, that carries the share strategy type name and a text
 * such as the quiz score as custom attributes.
 */
package co.syvizo.m.practice.types.quiz.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.practice.types.quiz.share.strategy.QuizResultShareImageStrategy;

public class QuizShareEvent extends AnswersEventBase {

    public QuizShareEvent(QuizResultShareImageStrategy.Type type, String text) {
        super(QuizShareEvent.class);
        putCustomAttribute("type", type.name());
        putCustomAttribute("text", text);
    }
}
