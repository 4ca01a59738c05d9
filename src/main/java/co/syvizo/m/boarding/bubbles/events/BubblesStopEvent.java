/*
 * Analytics event named "Stop." plus the step's short name. It carries the raw duration, the name
 * of the Duration slot that duration falls into, and the duration again under "s_" plus that slot
 * name.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.Duration;

public class BubblesStopEvent extends AnswersEventBase
{
    public BubblesStopEvent(BubblesEventStep step, long duration)
    {
        super("Stop." + step.getShortName());
        this.putCustomAttribute("duration", duration);

        Duration slotted = Duration.fromDuration(duration);
        this.putCustomAttribute("slotted", slotted.name());
        this.putCustomAttribute("s_" + slotted.name(), duration);
    }
}
