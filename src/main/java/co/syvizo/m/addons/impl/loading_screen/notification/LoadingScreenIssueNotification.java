/*
 * Posts and removes the loading-screen trouble notification under one fixed id, so show replaces
 * any earlier copy and cancel removes it. Tapping the notification opens
 * LoadingScreenIssNotifyHandleActivity, and dismissing it starts BackgroundService through the
 * delete intent.
 */
package co.syvizo.m.addons.impl.loading_screen.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenIssNotifyHandleActivity;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.services.BackgroundService;
import co.syvizo.m.notification.SemperNotificationBuilder;

public class LoadingScreenIssueNotification {

    /**
     * Both show and cancel use this id. If it changed in only one of them, cancel would no longer
     * remove notifications posted by show.
     */
    private static final int NOTIFICATION_ID = 10000030;

    private LoadingScreenIssueNotification() {
    }

    public static void show(Context context) {
        // The application context is used so that the PendingIntents and the builder do not hold
        // on to a short-lived caller context such as an Activity.
        Context applicationContext = context.getApplicationContext();

        // The show is logged before the notification is actually posted.
        LoadingScreenEvent.get().logIssueNotificationShow();

        Intent handleIntent = new Intent(applicationContext, LoadingScreenIssNotifyHandleActivity.class);
        Intent triggerBackgroundSyncIntent = new Intent(applicationContext, BackgroundService.class);

        PendingIntent deleteIntent = PendingIntent.getService(applicationContext, 0, triggerBackgroundSyncIntent, 0);
        PendingIntent openIntent = PendingIntent.getActivity(applicationContext, 0, handleIntent, 0);

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(applicationContext);
        builder.setContentTitle(applicationContext.getString(R.string.ls_trouble_notification_title))
               .setContentText(applicationContext.getString(R.string.ls_trouble_notification_text))
               .setDeleteIntent(deleteIntent)
               .setContentIntent(openIntent);

        NotificationManagerCompat.from(applicationContext).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Cancelling when no notification is showing has no visible effect.
     */
    public static void cancel(Context context) {

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
