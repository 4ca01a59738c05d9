/*
 * Builds and posts the rate-us notification, and offers static helpers to cancel it, to check
 * whether it was ever posted and to schedule it. create runs the constructor, which builds the
 * notification once. A tap on the content opens the rate-us activity, a swipe sends a dismiss
 * broadcast, and two action buttons send feedback and rate broadcasts. sendNotification posts the
 * notification under a fixed id and records a preference flag that wasShown reads back.
 * getAlarmPendingBroadcast and getTriggerTime supply an alarm's PendingIntent and its time.
 */
package co.syvizo.a.notification.rate_app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.R;
import co.syvizo.a.notification.NotificationType;
import co.syvizo.a.notification.ShowNotificationReceiver;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class RateAppNotification {
    /**
     * A fixed id used by both notify and cancel, and reused as the request code of the alarm
     * PendingIntent.
     */
    private static final int NOTIFICATION_ID = 345456567;

    private final Context context;
    private final Notification notification;

    private RateAppNotification(Context context) {
        this.context = context;
        // Built eagerly, so all string resources are read when create is called and every
        // sendNotification posts this same object.
        this.notification = buildNotification();
    }

    public static RateAppNotification create(Context context) {
        return new RateAppNotification(context);
    }


    private Notification buildNotification() {
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(context.getString(R.string.s686_notification_rate_app_1))
                .bigText(context.getString(R.string.s687_notification_rate_app_2));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.i264_logo_semper_24dp)
                .setContentTitle(context.getString(R.string.s686_notification_rate_app_1))
                .setContentText(context.getString(R.string.s687_notification_rate_app_2))
                .setAutoCancel(true)
                .setStyle(bigStyle)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(A920_HandleRateUsNotificationActivity.getIntentForContentClick(context))
                .setDeleteIntent(RateAppNotificationDismissReceiver.getPendingIntent(context))
                .addAction(R.drawable.i305_email_24dp,
                            context.getString(R.string.s927_rate_us_notify_btn_feedback),
                            RateAppNotificationFeedbackReceiver.getPendingIntent(context)
                )
                .addAction(R.drawable.i306_star_24dp,
                        context.getString(R.string.s928_rate_us_notify_btn_rate),
                        RateAppNotificationRateReceiver.getPendingIntent(context)
                );

        return builder.build();
    }

    public void sendNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.context);
        // Posting again with the same id replaces a notification that is already showing instead
        // of adding a second one.
        notificationManager.notify(NOTIFICATION_ID, this.notification);
        // Written after notify; wasShown reads this flag and falls back to false if it was never
        // written.
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATE_APP_NOTIFICATION_SEND, true);
    }

    public static PendingIntent getAlarmPendingBroadcast(Context context) {
        Intent broadCastIntent = new Intent(context, ShowNotificationReceiver.class);
        broadCastIntent.putExtra("notification_type", NotificationType.RateUs);

        // Extras take no part in PendingIntent matching, so NOTIFICATION_ID as the request code
        // keeps this alarm apart from other ShowNotificationReceiver broadcasts that differ only
        // in notification_type; with flags 0, an existing match is returned unchanged.
        return PendingIntent.getBroadcast(
                context,
                NOTIFICATION_ID,
                broadCastIntent,
                0
        );
    }

    public static void cancel(Context context) {
        // Cancelling an id that has no notification showing has no effect.
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }

    public static boolean wasShown() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATE_APP_NOTIFICATION_SEND, false);
    }

    public static long getTriggerTime() {
        // five days after the first app start
        return ProxyPreferences.getAppFirstStartTimeMillis() + 432000000L;
    }
}
