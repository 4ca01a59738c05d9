/*
 * Analytics event recording whether a sync succeeded, stored as the string "true" or "false".
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BubblesSyncEvent extends AnswersEventBase
{
    public BubblesSyncEvent(boolean couldSync)
    {
        super(BubblesSyncEvent.class);

        this.putCustomAttribute("couldSync", "" + couldSync);
    }
}
