/*
 * Builds an event named "ExcessiveTiming_" plus the source, with the measured duration and the
 * limit as attributes; expectedDuration 500 gives Expected "MAX_500".
 */
package co.syvizo.m.analytics.events_checked;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.analytics.misc.EventDuration;

public class ExcessiveTimingEvent extends AnswersEventBase {

    public ExcessiveTimingEvent(String source, long duration, Object parent, long expectedDuration) {
        super("ExcessiveTiming_" + source);
        putCustomAttribute("Duration", EventDuration.fromDuration(duration, parent).getStringValue());
        putCustomAttribute("Expected", "MAX_" + expectedDuration);
    }
}
