/*
 * Analytics event recording a reset, with no attributes and a fixed send probability of 100.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BubblesResetEvent extends AnswersEventBase
{
    public BubblesResetEvent()
    {
        super(BubblesResetEvent.class);
    }

    @Override
    public int getSendProbability()
    {
        return 100;
    }
}
