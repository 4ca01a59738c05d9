/*
 * Shows one system notification asking the user to rate the app whenever this receiver gets a
 * broadcast; tapping it opens the app's store page. onReceive gets the notification manager, wraps
 * a view intent for the store address in a pending intent, then builds the notification around
 * that intent and posts it.
 */
package co.syvizo.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import co.syvizo.R;

public class RateAppNotification extends BroadcastReceiver {

    /**
     * Fixed ID: posting again replaces a rate-app notification that is still shown instead of
     * adding a second one.
     */
    private static final int ID = 1;

    private String forwardURL = "https://play.google.com/store/apps/details?id="
            + "co.syvizo&referrer=utm_source%3Dgcm";

    public RateAppNotification() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = getNotificationManager(context);

        PendingIntent pendingIntent = createPendingIntentForNotification(context);

        notificationManager.notify(ID, createRateAppNotification(context, pendingIntent).build());
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private PendingIntent createPendingIntentForNotification(Context context) {
        Intent notificationIntent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(forwardURL));
        // Request code 0 and flags 0, so an equal pending intent that already exists is handed
        // back unchanged.
        return PendingIntent.getActivity(context, 0, notificationIntent, 0);
    }

    private NotificationCompat.Builder createRateAppNotification(Context context,
                                                                 PendingIntent pendingIntent) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_stat_notify_launcher);
        mBuilder.setContentTitle(context.getString(R.string.notification_rate_app_1));
        mBuilder.setContentText(context.getString(R.string.notification_rate_app_2));
        mBuilder.setContentIntent(pendingIntent);
        // Removes the notification once the user taps it.
        mBuilder.setAutoCancel(true);
        return mBuilder;
    }
}
