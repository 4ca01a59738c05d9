/*
 * Sends an event recording whether a notification was scheduled at the default time, storing the
 * flag as the string "true" or "false" under defaultTime.
 */
package co.syvizo.m.application.notification.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class NotificationScheduledEvent extends AnswersEventBase
{
    private NotificationScheduledEvent(boolean defaultTime)
    {
        super(NotificationScheduledEvent.class);
        putCustomAttribute("defaultTime", String.valueOf(defaultTime));
    }

    public static void send(boolean defaultTime)
    {
        new NotificationScheduledEvent(defaultTime).send();
    }
}
