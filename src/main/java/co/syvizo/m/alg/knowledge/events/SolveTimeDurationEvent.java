/*
 * Analytics event recording a duration both raw and as the bucket chosen by Duration.fromDuration,
 * whose name becomes an attribute key holding the raw value.
 */
package co.syvizo.m.alg.knowledge.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.Duration;

public class SolveTimeDurationEvent extends AnswersEventBase {

    public SolveTimeDurationEvent(long duration) {
        super(SolveTimeDurationEvent.class.getSimpleName());

        putCustomAttribute("duration", duration);

        putCustomAttribute("eDur", Duration.fromDuration(duration).getStringValue());
        putCustomAttribute(Duration.fromDuration(duration).name(), duration);
    }

}
