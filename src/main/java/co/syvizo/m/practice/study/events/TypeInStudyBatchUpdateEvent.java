/*
 * Builds an analytics event for a type-in batch update, holding its duration, its item count and a
 * rate attribute.
 */
package co.syvizo.m.practice.study.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class TypeInStudyBatchUpdateEvent extends AnswersEventBase {


    public TypeInStudyBatchUpdateEvent(long duration, long itemCount) {
        super(TypeInStudyBatchUpdateEvent.class);

        if (duration != 0) {
            // The division truncates before widening: 9 items over 2000 give 4.0. A zero duration
            // skips the attribute.
            putCustomAttribute("itemVsDuration", (double) (1000L * itemCount / duration));
        }

        putCustomAttribute("duration", duration);
        putCustomAttribute("itemCount", itemCount);
    }
}
