/*
 * Reports that a notification action was handled: the private constructor stores the
 * notification's enum name and the request code's name as custom attributes, and the static send
 * builds the event and sends it through the inherited send().
 */
package co.syvizo.m.application.notification.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.notification.NotificationId;
import co.syvizo.m.application.notification.PendingRequestCode;

public class NotificationHandledEvent extends AnswersEventBase
{
    private NotificationHandledEvent(NotificationId notificationId, PendingRequestCode requestCode)
    {
        super(NotificationHandledEvent.class);
        putCustomAttribute("notificationName", notificationId.name());
        putCustomAttribute("requestCode", requestCode.name());
    }

    public static void send(NotificationId notificationId, PendingRequestCode requestCode)
    {
        new NotificationHandledEvent(notificationId, requestCode).send();
    }
}
