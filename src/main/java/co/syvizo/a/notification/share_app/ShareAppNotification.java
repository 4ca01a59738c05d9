/*
 * Builds and posts the share-us notification, and offers static helpers to cancel it, schedule it
 * and check whether it was ever posted. The constructor, reached through create, builds the
 * notification once. A tap on the content opens the share-us activity, a swipe sends a dismiss
 * broadcast, and no-thanks and share buttons each send a broadcast to their own receiver.
 * sendNotification posts the notification under a fixed id and sets the preference flag that
 * wasShown reads. getAlarmPendingBroadcast and getTriggerTime give the alarm's PendingIntent and
 * its time.
 */
package co.syvizo.a.notification.share_app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.R;
import co.syvizo.a.notification.NotificationType;
import co.syvizo.a.notification.ShowNotificationReceiver;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class ShareAppNotification {

    /**
     * Used for notify and cancel and as the alarm PendingIntent's request code; it differs from
     * the rate-us id, so the two alarms stay separate.
     */
    private static final int NOTIFICATION_ID = 12347789;


    private final Context context;
    private final Notification notification;

    public static ShareAppNotification create(Context context) {
        return new ShareAppNotification(context);
    }

    private ShareAppNotification(Context context) {
        this.context = context;
        // Built eagerly, so string lookups happen in create and each sendNotification reposts the
        // same object.
        this.notification = buildNotification();
    }

    private Notification buildNotification() {
        final NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(context.getString(R.string.s1191_share_us_notification_title))
                .bigText(context.getString(R.string.s1192_share_us_notification_text));

        final PendingIntent contentClickIntent = A921_HandleShareUsNotificationActivity.getIntentForContentClick(context);
        final PendingIntent removalIntent = ShareAppNotificationDismissReceiver.getPendingIntent(context);


        // Each receiver PendingIntent targets a different component class, so their shared request
        // code 0 does not make them resolve to one PendingIntent.
        final PendingIntent shareClickIntent = ShareAppNotificationShareReceiver.getPendingIntent(context);
        final PendingIntent noThanksClickIntent = ShareAppNotificationNoThanksReceiver.getPendingIntent(context);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.i264_logo_semper_24dp)
                .setContentTitle(context.getString(R.string.s1191_share_us_notification_title))
                .setContentText(context.getString(R.string.s1192_share_us_notification_text))
                .setAutoCancel(true)
                .setStyle(bigStyle)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(contentClickIntent)
                .setDeleteIntent(removalIntent)
                .addAction(0,
                        getString(R.string.s1194_share_us_notification_no_thanks_btn),
                        noThanksClickIntent
                )
                .addAction(R.drawable.i047_share_24dp,
                        getString(R.string.s1193_share_us_notification_share_btn),
                        shareClickIntent
                )
        ;

        return builder.build();
    }

    /**
     * Shorthand that reads a string resource through the stored context.
     */
    private String getString(@StringRes int resId) {
        return context.getString(resId);
    }



    public void sendNotification() {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.context);
        // The same id replaces any copy already showing instead of stacking a second notification.
        notificationManager.notify(NOTIFICATION_ID, this.notification);
        // Set after posting; wasShown reads it back, defaulting to false.
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_USER_SHARE_APP_NOTIFICATION_SEND, true);
    }

    public static void cancel(Context context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }

    public static PendingIntent getAlarmPendingBroadcast(Context context) {
        Intent broadCastIntent = new Intent(context, ShowNotificationReceiver.class);
        broadCastIntent.putExtra("notification_type", NotificationType.ShareApp);

        // Request code NOTIFICATION_ID keeps this broadcast apart from the rate-us alarm, because
        // the notification_type extra alone does not distinguish PendingIntents; flags 0 returns
        // an existing match unchanged.
        return PendingIntent.getBroadcast(
                context,
                NOTIFICATION_ID,
                broadCastIntent,
                0
        );
    }

    public static long getTriggerTime() {
        // three days after the first app start
        return ProxyPreferences.getAppFirstStartTimeMillis() + 259200000L;
    }

    public static boolean wasShown() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_USER_SHARE_APP_NOTIFICATION_SEND, false);
    }
}
