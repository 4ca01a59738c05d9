/*
 * Builds and posts the high-priority notification that asks the user to rate the app, and supplies
 * what is needed to schedule it. The private constructor, reached through create, builds the
 * notification once with a content click, a dismiss receiver and two action buttons for feedback
 * and rating. sendNotification posts it under a fixed id, stores a flag that wasShown later reads
 * and logs an event. cancel and the alarm broadcast reuse that same id.
 */
package co.syvizo.m.notification.rate;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.DateUtils;

import co.syvizo.R;
import co.syvizo.m.notification.NotificationAlarmDepending;
import co.syvizo.m.notification.SemperNotificationBuilder;
import co.syvizo.m.notification.ShowNotificationReceiver;
import co.syvizo.m.notification.activities.HandleRateUsActivity;
import co.syvizo.m.notification.events.RateAppNotifyEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class RateAppNotification {

    private final Notification notification;
    private static final int NOTIFICATION_ID = 10000010;
    private final Context context;

    private RateAppNotification(Context context) {
        this.context = context;
        // Built eagerly, so the strings and pending intents are resolved when create is called,
        // not when the notification is sent.
        this.notification = buildNotification();
    }

    private Notification buildNotification() {
        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();

        notificationStyle.setBigContentTitle(context.getString(R.string.s686_notification_rate_app_1))
                .bigText(context.getString(R.string.s687_notification_rate_app_2));

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);
        // Auto cancel removes the notification when its content is tapped; the action receivers
        // remove it themselves.
        builder.setContentTitle(context.getString(R.string.s686_notification_rate_app_1))
                .setContentText(context.getString(R.string.s687_notification_rate_app_2))
                .setAutoCancel(true)
                .setStyle(notificationStyle)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(HandleRateUsActivity.getIntentForContentClick(context))
                .setDeleteIntent(RateAppNotificationDismissReceiver.getPendingIntent(context))
                .addAction(R.drawable.email_b_24dp,
                        context.getString(R.string.s927_rate_us_notify_btn_feedback), RateAppNotificationFeedbackReceiver.getPendingIntent(context))
                .addAction(R.drawable.star_d_24dp,
                        context.getString(R.string.s928_rate_us_notify_btn_rate), RateAppNotificationRateReceiver.getPendingIntent(context));

        return builder.build();
    }

    public void sendNotification() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Because the id is fixed, posting again replaces the earlier notification instead of
        // adding a second one.
        manager.notify(NOTIFICATION_ID, notification);

        // Recording the send here is what makes wasShown return true from then on.
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATE_APP_NOTIFICATION_SEND, true);
        new RateAppNotifyEvent().send();
    }

    public static void cancel(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.cancel(NOTIFICATION_ID);
    }

    public static RateAppNotification create(Context context) {
        RateAppNotification rateAppNotification = new RateAppNotification(context);
        return rateAppNotification;
    }

    public static PendingIntent getAlarmPendingBroadcast(Context context) {
        Intent intent = new Intent(context, ShowNotificationReceiver.class);
        intent.putExtra("notification_type", NotificationAlarmDepending.RateUs);
        // The notification id doubles as the request code and the flags are 0, so a matching
        // existing PendingIntent is returned on later calls. The extra tells
        // ShowNotificationReceiver which notification to show.
        return PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, 0);
    }

    public static long getTriggerTime() {
        // The trigger is five days after the first app start; for example, a first start at time T
        // gives T plus 432,000,000 ms.
        return ProxyPreferences.getAppFirstStartTimeMillis() + 5 * DateUtils.DAY_IN_MILLIS;
    }

    public static boolean wasShown() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATE_APP_NOTIFICATION_SEND, false);
    }
}
