/*
 * Receives the broadcast sent when the rate-us notification is swiped away or cleared, and logs
 * that as a deletion in analytics.
 */
package co.syvizo.a.notification.rate_app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;

public class RateAppNotificationDismissReceiver extends UybBroadcastReceiver {
    public static PendingIntent getPendingIntent(Context context) {
        Intent broadCastIntent = new Intent(context, RateAppNotificationDismissReceiver.class);

        // Request code 0 is also used by the other receivers' PendingIntents, but each targets its
        // own receiver class, so the system keeps them as separate PendingIntents.
        return PendingIntent.getBroadcast(
                context,
                0,
                broadCastIntent,
                0
        );
    }

    public RateAppNotificationDismissReceiver() {
        super(UybBroadcastReceiverIdent.RATE_APP_NOTIFICATION_DISMISS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first so the application is set up before the analytics call, since this receiver
        // may run with no screen of the app open.
        ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Background);
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RateApp).deleted();
    }
}
