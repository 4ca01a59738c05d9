/*
 * Analytics event that records how long handling a broadcast took. The millisecond duration is
 * mapped to a Duration bucket and sent as the bucket name, its string value and the raw number.
 * The two-argument constructor adds the init call origin as text, which is "null" when it is
 * absent, and the send probability is fixed at 1.
 */
package co.syvizo.m.application.broadcast;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.util.Duration;

public class BroadcastHandlingEvent extends AnswersEventBase
{
    public BroadcastHandlingEvent(InitCallOrigin initCallOrigin, long durationMillis)
    {
        // The chained constructor sets the duration attributes before the origin is added.
        this(durationMillis);
        putCustomAttribute("initCallOrigin", String.valueOf(initCallOrigin));
    }

    public BroadcastHandlingEvent(long durationMillis)
    {
        super(BroadcastHandlingEvent.class);

        Duration duration = Duration.fromDuration(durationMillis);
        putCustomAttribute("durationName", duration.name());
        putCustomAttribute("duration", duration.getStringValue());
        putCustomAttribute("durationRaw", durationMillis);
    }

    @Override
    public int getSendProbability()
    {
        return 1;
    }
}
