/*
 * Builds, posts and cancels the rate-app notification and decides whether it is due. The
 * constructor builds the notification once and wires its body, dismissal and two action buttons to
 * PendingIntents that open A920_HandleRateNotificationActivity. sendNotification posts it and sets
 * a preference flag, which makes shouldShow return false from then on. cancel removes it by the
 * same fixed id.
 */
package co.syvizo.modules.support.notification.rate_app;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.R;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.util.TimeValueUtils;

public class RateAppNotification_v4 {

    /**
     * Shared by notify and cancel so that cancel finds the posted notification; posting again
     * under it replaces the earlier one.
     */
    private static final int NOTIFICATION_ID = 345456567;

    private final Context context;
    private Notification notification;

    public RateAppNotification_v4(Context context) {
        this.context = context;
        this.buildNotification();
    }

    private void buildNotification() {


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle
                .setBigContentTitle(context.getString(R.string.s686_notification_rate_app_1))
                .bigText(context.getString(R.string.s687_notification_rate_app_2));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.i264_logo_semper_24dp)
                .setContentTitle(context.getString(R.string.s686_notification_rate_app_1))
                .setContentText(context.getString(R.string.s687_notification_rate_app_2))
                .setAutoCancel(true)
                .setStyle(bigTextStyle)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(A920_HandleRateNotificationActivity.getIntentForContentClick(context))
                .setDeleteIntent(A920_HandleRateNotificationActivity.getIntentForRemoval(context))
                .addAction(R.drawable.i305_email_24dp, context.getString(R.string.s927_rate_us_notify_btn_feedback), A920_HandleRateNotificationActivity.getIntentForFeedback(context))
                .addAction(R.drawable.i306_star_24dp, context.getString(R.string.s928_rate_us_notify_btn_rate), A920_HandleRateNotificationActivity.getIntentForRating(context));

        // Built once in the constructor; sendNotification posts this same object on every call.
        notification = builder.build();
    }

    public void sendNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(NOTIFICATION_ID, notification);

        // Set only after posting, so a notify that throws leaves the flag unset.
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATE_APP_NOTIFICATION_SEND, true);
    }

    public static void cancel(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    public static boolean shouldShow() {

        boolean alreadySeen = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATE_APP_NOTIFICATION_SEND, false);

        boolean isTimeToShow = false;

        long installationTimeDifferenceMillis = ProxyPreferences.getAppLifetimeMillis();

        // Requires at least five full days since installation; e.g. an app lifetime counted as 4
        // full days keeps isTimeToShow false.
        if (TimeValueUtils.inFullDays(installationTimeDifferenceMillis) >= 5) {
            isTimeToShow = true;
        }


        // Returns true only when the notification was never sent and the five-day mark has passed.
        if (alreadySeen || !isTimeToShow) {
            return false;
        } else {
            return true;
        }
    }
}
