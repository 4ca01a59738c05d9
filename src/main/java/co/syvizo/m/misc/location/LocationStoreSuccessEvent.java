/*
 * Analytics event for a try that stored a location, carrying that try's attempt number as a text
 * attribute.
 */
package co.syvizo.m.misc.location;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class LocationStoreSuccessEvent extends AnswersEventBase
{
    public LocationStoreSuccessEvent(int attempts)
    {
        super(LocationStoreSuccessEvent.class);
        putCustomAttribute("attempts", attempts + "");
    }
}
