/*
 * Shows a rate-us or share-app notification when a broadcast arrives. onReceiveUyb reads the
 * NotificationAlarmDepending value from the NOTIFICATION_TYPE extra, sends an analytics event with
 * its name and hands it to showNotification. showNotification creates and sends the matching
 * notification only if it was not shown before. A missing extra is logged and reported as its own
 * event. An extra that yields null is reported as an exception.
 */
package co.syvizo.m.notification;

import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.events.NotificationEvent;
import co.syvizo.m.notification.events.WeirdNotificationEvent;
import co.syvizo.m.notification.rate.RateAppNotification;
import co.syvizo.m.notification.share.ShareAppNotification;

public class ShowNotificationReceiver extends UybBroadcastReceiver
{
    private static final LLog LOG = LLogImpl.getLogger(ShowNotificationReceiver.class);

    /**
     * Extra key under which senders put a NotificationAlarmDepending value.
     */
    public static final String NOTIFICATION_TYPE = "notification_type";

    public ShowNotificationReceiver()
    {
        super(ShowNotificationReceiver.class.getSimpleName());
    }

    private void showNotification(NotificationAlarmDepending notificationType, Context context)
    {
        // Each wasShown check keeps a notification from appearing twice; an enum constant with no
        // case here is ignored.
        switch (notificationType)
        {
            case RateUs:
                if (RateAppNotification.wasShown() == false)
                {
                    RateAppNotification rateAppNotification = RateAppNotification.create(context);
                    rateAppNotification.sendNotification();
                }
                break;

            case ShareApp:
                if (ShareAppNotification.wasShown() == false)
                {
                    ShareAppNotification shareAppNotification = ShareAppNotification.create(context);
                    shareAppNotification.sendNotification();
                }
                break;
        }
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent)
    {
        if (intent.hasExtra(NOTIFICATION_TYPE))
        {
            NotificationAlarmDepending notificationType = (NotificationAlarmDepending) intent.getSerializableExtra(NOTIFICATION_TYPE);

            if (notificationType != null)
            {
                // The event is sent even when the notification was already shown and
                // showNotification does nothing.
                new NotificationEvent(notificationType.name()).send();
                showNotification(notificationType, context);
            }
            else
            {
                ExceptionHandler.logAndSendException(new IllegalStateException("Decoding error for " + NOTIFICATION_TYPE + ": " + intent.getSerializableExtra(NOTIFICATION_TYPE)));
            }
        }
        else
        {
            LOG.w("Can't show a notification, no notification type found.");
            new WeirdNotificationEvent(ShowNotificationReceiver.class.getSimpleName()).send();
        }
    }

}
