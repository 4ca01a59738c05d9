/*
 * Builds an analytics event for a batch reset, holding its duration, its item count and a rate.
 */
package co.syvizo.m.practice.study.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class StudyBatchResetEvent extends AnswersEventBase {

    public StudyBatchResetEvent(long duration, long itemCount) {
        super(StudyBatchResetEvent.class);

        if(duration != 0) {
            // Truncates before the cast: itemCount 7 and duration 3000 give 7000/3000 = 2, stored
            // as 2.0. A zero duration skips the rate.
            putCustomAttribute("itemVsDuration", (double) (1000L * itemCount / duration));
        }

        putCustomAttribute("duration", duration);
        putCustomAttribute("itemCount", itemCount);
    }
}
