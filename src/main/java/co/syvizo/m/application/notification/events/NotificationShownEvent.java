/*
 * Sends an event marking that a notification was shown, carrying both the enum constant's name and
 * its id field as custom attributes, so either form can identify it.
 */
package co.syvizo.m.application.notification.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.notification.NotificationId;

public class NotificationShownEvent extends AnswersEventBase
{
    private NotificationShownEvent(NotificationId notificationId)
    {
        super(NotificationShownEvent.class);
        putCustomAttribute("name", notificationId.name());
        putCustomAttribute("id", notificationId.id);
    }

    public static void send(NotificationId notificationId)
    {
        new NotificationShownEvent(notificationId).send();
    }
}
