/*
 * Analytics event named "Start." plus the step's short name, giving each step its own event name.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BubblesStartEvent extends AnswersEventBase
{
    public BubblesStartEvent(BubblesEventStep step)
    {
        super("Start." + step.getShortName());
    }
}
