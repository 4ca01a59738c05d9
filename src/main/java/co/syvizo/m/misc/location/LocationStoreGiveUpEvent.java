/*
 * Analytics event sent when the stored attempt count exceeds the limit and location storing stops.
 */
package co.syvizo.m.misc.location;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class LocationStoreGiveUpEvent extends AnswersEventBase
{
    public LocationStoreGiveUpEvent() {
        super(LocationStoreGiveUpEvent.class);
    }
}
