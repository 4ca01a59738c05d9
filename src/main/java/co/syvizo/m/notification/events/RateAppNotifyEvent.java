/*
 * Analytics event with no custom attributes, identified to its base class by its own class.
 */
package co.syvizo.m.notification.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class RateAppNotifyEvent extends AnswersEventBase {

    public RateAppNotifyEvent() {
        super(RateAppNotifyEvent.class);
    }
}
