/*
 * Analytics event reporting that a first-start location was already stored, with the attempt count
 * as a string attribute.
 */
package co.syvizo.m.misc.location;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class LocationPresentEvent extends AnswersEventBase
{
    public LocationPresentEvent(int attempts)
    {
        super(LocationPresentEvent.class);
        putCustomAttribute("attempts", attempts + "");
    }
}
