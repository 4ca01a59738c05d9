/*
 * Sends an event naming, by simple class name under "from", the class that triggered a
 * notification service update; a null class fails in getSimpleName().
 */
package co.syvizo.m.application.notification.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class NotificationServiceUpdateEvent extends AnswersEventBase
{
    private NotificationServiceUpdateEvent(Class sourceClass)
    {
        super(NotificationServiceUpdateEvent.class);
        putCustomAttribute("from", sourceClass.getSimpleName());
    }

    public static void send(Class sourceClass)
    {
        new NotificationServiceUpdateEvent(sourceClass).send();
    }
}
