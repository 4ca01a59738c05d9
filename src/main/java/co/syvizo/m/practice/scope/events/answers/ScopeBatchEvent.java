/*
 * Analytics event that records how long a batch of scope items took, with the event named after
 * the Kind; forceSend returns true.
 */
package co.syvizo.m.practice.scope.events.answers;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class ScopeBatchEvent extends AnswersEventBase {

    public ScopeBatchEvent(Kind kind, long duration, long itemsCount) {
        super(kind.name());

        // A zero duration skips the ratio, because dividing by zero gives no meaningful value.
        if (duration != 0) {
            // This is items per millisecond: 50 items over 200 ms gives 0.25. The cast avoids
            // integer division, which would give 0 here.
            double valueAgainstDuration = (double) itemsCount / duration;
            this.putCustomAttribute("itemVsDuration[ms]", valueAgainstDuration);
        }

        this.putCustomAttribute("duration[ms]", duration);
        this.putCustomAttribute("itemCount", itemsCount);
    }

    @Override
    protected boolean forceSend() {
        return true;
    }

    public enum Kind {
        StudyInit_V2,
        StudyKeyboardUpdate_V2,
        StudyUpdate_V2,
        StudyReset_V2
    }
}
