/*
 * Analytics event with no attributes, known only by its class.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class FixedMixedSectionEvent extends AnswersEventBase
{

    public FixedMixedSectionEvent()
    {
        super(FixedMixedSectionEvent.class);
    }
}
