/*
 * Analytics event for a type-in study batch update that records the duration, the item count and,
 * when the duration is non-zero, items per second.
 */
package co.syvizo.m.practice.types.study.events.answers;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class TypeInStudyBatchUpdateEvent extends AnswersEventBase {

    public TypeInStudyBatchUpdateEvent(long durationMillis, long itemCount) {
        super(TypeInStudyBatchUpdateEvent.class);

        // A zero duration leaves out the rate so the long division cannot fail. 1 item in 1500 ms
        // truncates to 0, stored as 0.0.
        if (0 != durationMillis) {
            double itemsPerSecond = 1000 * itemCount / durationMillis;
            putCustomAttribute("itemVsDuration", itemsPerSecond);
        }

        putCustomAttribute("duration", durationMillis);
        putCustomAttribute("itemCount", itemCount);
    }

}
