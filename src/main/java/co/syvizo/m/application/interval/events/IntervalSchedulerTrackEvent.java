/*
 * Analytics event that records a scheduler offset and a count.
 */
package co.syvizo.m.application.interval.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.Duration;

public class IntervalSchedulerTrackEvent extends AnswersEventBase {

    public IntervalSchedulerTrackEvent(long offset, long count) {
        super(IntervalSchedulerTrackEvent.class);

        // The offset is mapped to a Duration. Its name is stored under "slotted" and is also used
        // as the key for that Duration's string value. The count is stored both as a number and as
        // a string.
        Duration slottedDurationValue = Duration.fromDuration(offset);
        putCustomAttribute("slotted", slottedDurationValue.name());
        putCustomAttribute(slottedDurationValue.name(), Duration.fromDuration(offset).getStringValue());

        putCustomAttribute("offset", offset);
        putCustomAttribute("count", count);
        putCustomAttribute("countString", "" + count);
    }

    @Override
    public int getSendProbability() {
        return 7;
    }
}
