/*
 * Analytics event that carries one custom attribute, totalCount, set to the decimal string of the
 * given int.
 */
package co.syvizo.m.help.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AllHelpSeenEvent extends AnswersEventBase
{
    public AllHelpSeenEvent(int totalCount)
    {
        super(AllHelpSeenEvent.class);

        putCustomAttribute("totalCount", "" + totalCount);
    }
}
