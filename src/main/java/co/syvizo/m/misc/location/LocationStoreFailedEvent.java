/*
 * Analytics event for a try that found no location, carrying that try's attempt number as a text
 * attribute.
 */
package co.syvizo.m.misc.location;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class LocationStoreFailedEvent extends AnswersEventBase
{
    public LocationStoreFailedEvent(int attempts)
    {
        super(LocationStoreFailedEvent.class);
        putCustomAttribute("attempts", attempts + "");
    }
}
