/*
 * Logs a deletion analytics event when the user dismisses the rate-app notification, which reaches
 * it through the delete intent that getPendingIntent supplies.
 */
package co.syvizo.m.notification.rate;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;

public class RateAppNotificationDismissReceiver extends UybBroadcastReceiver {

    public RateAppNotificationDismissReceiver() {
        super(RateAppNotificationDismissReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, RateAppNotificationDismissReceiver.class);
        // Request code 0 is shared with the other two rate-app receivers, but the explicit target
        // classes keep their PendingIntents distinct.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RateApp).deleted();
    }
}
