/*
 * Shared base for step-based analytics events; addStep tags the event with the step's short name
 * and its numeric enum id, both as strings.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public abstract class BubblesEventBase extends AnswersEventBase
{
    protected BubblesEventBase(Class eventClass)
    {
        super(eventClass);
    }

    protected void addStep(BubblesEventStep step)
    {
        this.putCustomAttribute("Step", step.getShortName());
        this.putCustomAttribute("StepId", "" + step.getEnumId());
    }
}
