package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.boarding.bubbles.BubblesStep;

public class BubblesStartEvent extends AnswersEventBase
{
    public BubblesStartEvent(BubblesStep step)
    {
        // The event name comes from the step, so short name "A" gives "Start.A".
        super("Start." + step.getShortName());
    }
}
