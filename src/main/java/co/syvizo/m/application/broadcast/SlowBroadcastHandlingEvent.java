/*
 * Sends the same attributes as BroadcastHandlingEvent: a Duration bucket's name and string value,
 * the raw milliseconds and optionally the init call origin. It reports under its own class and
 * does not override the send probability, so the AnswersEventBase default applies.
 */
package co.syvizo.m.application.broadcast;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.util.Duration;

public class SlowBroadcastHandlingEvent extends AnswersEventBase
{
    public SlowBroadcastHandlingEvent(InitCallOrigin initCallOrigin, long durationMillis)
    {
        this(durationMillis);
        putCustomAttribute("initCallOrigin", String.valueOf(initCallOrigin));
    }

    public SlowBroadcastHandlingEvent(long durationMillis)
    {
        super(SlowBroadcastHandlingEvent.class);

        Duration duration = Duration.fromDuration(durationMillis);
        putCustomAttribute("durationName", duration.name());
        putCustomAttribute("duration", duration.getStringValue());
        putCustomAttribute("durationRaw", durationMillis);
    }
}
