/*
 * Maps a notification id to a new handler instance: FeatureLsTrial, PaymentCountDown and
 * GetPremium each get a fresh object per call, and the context argument is not used.
 */
package co.syvizo.m.application.notification.handler;

import android.content.Context;

import co.syvizo.m.application.notification.NotificationHandler;
import co.syvizo.m.application.notification.NotificationId;
import co.syvizo.m.payment.freetrial.notifications.get_premium.GetPremiumNotification;
import co.syvizo.m.payment.freetrial.notifications.ls_trial.FeatureLsTrialNotification;

public class NotificationHandlerFactory
{
    public static NotificationHandler createFor(Context context, NotificationId notificationId)
    {
        switch (notificationId)
        {
            case FeatureLsTrial:
                return new FeatureLsTrialNotification();

            case PaymentCountDown:
                return new PaymentCountDownNotificationHandler();

            case GetPremium:
                return new GetPremiumNotification();

            default:
                // Any other id, None included, ends here and throws, with the message naming both
                // the enum name and its numeric id.
                throw new IllegalArgumentException("No handler found for notification id: " + notificationId.name() + "/" + notificationId.id);
        }
    }
}
