/*
 * Analytics event that records the given event name under the custom attribute "type", so one
 * class can log many named events.
 */
package co.syvizo.m.notification.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

/**
 * Log Event
 */
public class NotificationEvent extends AnswersEventBase {

    public NotificationEvent(String eventName) {
        super(NotificationEvent.class);
        this.putCustomAttribute("type", eventName);
    }
}
