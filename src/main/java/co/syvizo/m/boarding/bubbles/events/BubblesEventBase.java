package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.boarding.bubbles.BubblesStep;

public abstract class BubblesEventBase extends AnswersEventBase
{
    protected BubblesEventBase(Class eventClass)
    {
        super(eventClass);
    }

    /**
     * Records both the step's short name and its numeric enum id. The step must not be null.
     */
    protected void addStep(BubblesStep step)
    {
        this.putCustomAttribute("Step", step.getShortName());
        this.putCustomAttribute("StepId", "" + step.getEnumId());
    }
}
