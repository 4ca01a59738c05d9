/*
 * Handles the rate action button of the rate-us notification: it logs the tap, removes the
 * notification and opens the app's store page in a new task.
 */
package co.syvizo.a.notification.rate_app;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;

public class RateAppNotificationRateReceiver extends UybBroadcastReceiver {

    public static PendingIntent getPendingIntent(Context context) {
        Intent broadCastIntent = new Intent(context, RateAppNotificationRateReceiver.class);

        return PendingIntent.getBroadcast(
                context,
                0,
                broadCastIntent,
                0
        );
    }

    public RateAppNotificationRateReceiver() {
        super(UybBroadcastReceiverIdent.RATE_APP_NOTIFICATION_RATE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Background);
        // Index 1 matches the rate action, the second action the notification adds.
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RateApp).tapButton(1);
        RateAppNotification.cancel(context);

        String appPackageName = "co.syvizo";
        // The market scheme resolves only when a store app is installed on the device.
        Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        // A receiver's context is not an activity, so NEW_TASK is required for startActivity to
        // succeed.
        rateUsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // If this throws, the notification is already cancelled and the tap already logged, so
            // without a store the tap has no visible effect.
            context.startActivity(rateUsIntent);
        } catch (ActivityNotFoundException e) {
            // No installed app can open the store link; nothing to open.
        }
    }
}
