/*
 * Milestone analytics event that is always forced to send. It carries the step name, a flag named
 * after the step's short name set to 1, and either a finish or a start value. Constructors that
 * take the utils-package Finish or Start convert it by constant name into the boarding.bubbles
 * type, then delegate.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;

public class BubblesMilestoneEvent extends AnswersEventBase
{

    private BubblesMilestoneEvent(BubblesEventStep step)
    {
        super(BubblesMilestoneEvent.class);
        this.putCustomAttribute("step", step.name());
        this.putCustomAttribute(step.getShortName(), 1);
    }

    public BubblesMilestoneEvent(BubblesEventStep step, BubblesPreferences.Finish finish)
    {
        this(step);

        // A null finish is reported rather than thrown, and the event keeps only the step
        // attributes.
        if (null == finish)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        this.putCustomAttribute("finish", finish.name());
    }

    public BubblesMilestoneEvent(BubblesEventStep step, BubblesPreferences.Start start)
    {
        this(step);

        // As with finish, a null start is reported and the event keeps only the step attributes.
        if (null == start)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        this.putCustomAttribute("start", start.name());
    }

    public BubblesMilestoneEvent(BubblesEventStep step, co.syvizo.m.boarding.bubbles.utils.BubblesPreferences.Finish finish)
    {
        // valueOf throws IllegalArgumentException if no constant with the same name exists in the
        // target enum, so both enums must keep matching names.
        this(step, null == finish ? null : BubblesPreferences.Finish.valueOf(finish.name()));
    }

    public BubblesMilestoneEvent(BubblesEventStep step, co.syvizo.m.boarding.bubbles.utils.BubblesPreferences.Start start)
    {
        this(step, null == start ? null : BubblesPreferences.Start.valueOf(start.name()));
    }

    @Override
    protected boolean forceSend()
    {
        return true;
    }
}
