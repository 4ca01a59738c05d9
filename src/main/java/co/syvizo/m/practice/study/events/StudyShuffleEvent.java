/*
 * Builds an analytics event for a shuffle, holding its duration, its item count and a rate.
 */
package co.syvizo.m.practice.study.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class StudyShuffleEvent extends AnswersEventBase {

    public StudyShuffleEvent(long duration, long itemCount) {
        super(StudyShuffleEvent.class);

        if(duration != 0) {
            // Integer math first: 10 items over 4000 gives 10000/4000 = 2, stored as 2.0. Zero
            // duration leaves the rate out.
            putCustomAttribute("itemVsDuration", (double) (1000L * itemCount / duration));
        }

        putCustomAttribute("duration", duration);
        putCustomAttribute("itemCount", itemCount);
    }
}
