/*
 * Builds an analytics event holding a batch's duration and item count, plus a rate attribute.
 */
package co.syvizo.m.practice.study.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class StudyBatchCreateEvent extends AnswersEventBase {

    public StudyBatchCreateEvent(long duration, long itemCount) {
        super(StudyBatchCreateEvent.class);

        if(duration != 0) {
            // The integer division runs before the double cast, so 25 items over 2000 gives 12.0,
            // not 12.5. A zero duration skips this attribute.
            putCustomAttribute("itemVsDuration", (double) (1000L * itemCount / duration));
        }

        putCustomAttribute("duration", duration);
        putCustomAttribute("itemCount", itemCount);
    }
}
