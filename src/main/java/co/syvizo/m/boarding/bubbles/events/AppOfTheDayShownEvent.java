/*
 * Attribute-free analytics event, identified by its own class, that reports a send probability of
 * 100.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AppOfTheDayShownEvent extends AnswersEventBase
{
    public AppOfTheDayShownEvent() {
        super(AppOfTheDayShownEvent.class);
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
