/*
 * Analytics event recording the outcome of an upload sync as the name of a Type, with a fixed send
 * probability of 100.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BubblesUpsyncEvent extends AnswersEventBase
{
    public BubblesUpsyncEvent(Type type)
    {
        super(BubblesUpsyncEvent.class);
        this.putCustomAttribute("type", type.name());
    }

    @Override
    public int getSendProbability()
    {
        return 100;
    }


    /**
     * One success value and four failure kinds, each naming the preference or analytics data and
     * whether it failed or was null.
     */
    public enum Type
    {
        Success, PreferenceFail, PreferenceNull, AnalyticsFail, AnalyticsNull
    }
}
