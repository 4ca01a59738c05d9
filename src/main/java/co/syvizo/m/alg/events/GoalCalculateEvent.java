/*
 * Analytics event for the time until a repetition. It records the time as a Duration's string
 * value under "duration" and as the raw long under "all".
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.Duration;

public class GoalCalculateEvent extends AnswersEventBase {
    public GoalCalculateEvent(long durationToRepetition) {
        super(GoalCalculateEvent.class);

        String durationAsString = Duration.fromDuration(durationToRepetition).getStringValue();
        putCustomAttribute("duration", durationAsString);
        putCustomAttribute("all", durationToRepetition);
    }
}
