/*
 * Builds and posts a one-time "share the app" notification, and gives a scheduler what it needs:
 * an alarm broadcast for ShowNotificationReceiver tagged with the ShareApp type, a trigger time
 * counted from the first app start, and a preference flag telling whether the notification was
 * sent. An instance builds its Notification in the constructor, so the order of calls is create()
 * and then sendNotification(). The notification carries four PendingIntents: content tap,
 * swipe-away and two action buttons. Those go to the dismiss, no-thanks and share receivers, and
 * each receiver removes the notification through cancel() using the same id.
 */
package co.syvizo.m.notification.share;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.R;
import co.syvizo.m.notification.NotificationAlarmDepending;
import co.syvizo.m.notification.SemperNotificationBuilder;
import co.syvizo.m.notification.ShowNotificationReceiver;
import co.syvizo.m.notification.activities.HandleShareAppActivity;
import co.syvizo.m.notification.events.ShareAppNotifyEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class ShareAppNotification {

    /**
     * Used both as the notify/cancel id and as the request code of the alarm PendingIntent, so the
     * receivers' cancel() calls only reach this notification while the value stays the same
     * everywhere.
     */
    private static final int NOTIFICATION_ID = 10000020;
    private final Notification notification;
    private final Context context;

    private ShareAppNotification(Context context) {
        this.context = context;
        // buildNotification() reads strings through context, so context must be assigned before
        // this call.
        this.notification = buildNotification();
    }

    private Notification buildNotification() {

        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        // Title and text go into the BigTextStyle for the expanded view and are also set on the
        // builder below for the collapsed view.
        notificationStyle.setBigContentTitle(getString(R.string.s1191_share_us_notification_title))
                .bigText(getString(R.string.s1192_share_us_notification_text));

        PendingIntent pendingIntentForContentClick = HandleShareAppActivity.getIntentForContentClick(context);
        PendingIntent pendingIntentDismiss = ShareAppNotificationDismissReceiver.getPendingIntent(context);
        PendingIntent pendingIntentShare = ShareAppNotificationShareReceiver.getPendingIntent(context);
        PendingIntent pendingIntentNoThanks = ShareAppNotificationNoThanksReceiver.getPendingIntent(context);

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);
        // setAutoCancel(true) removes the notification only on a content tap, which is why the
        // action receivers call cancel() themselves. The no-thanks action passes icon id 0, the
        // share action a drawable.
        builder.setContentTitle(getString(R.string.s1191_share_us_notification_title))
                .setContentText(getString(R.string.s1192_share_us_notification_text))
                .setAutoCancel(true)
                .setStyle(notificationStyle)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntentForContentClick)
                .setDeleteIntent(pendingIntentDismiss)
                .addAction(0, getString(R.string.s1194_share_us_notification_no_thanks_btn), pendingIntentNoThanks)
                .addAction(R.drawable.share_24dp, getString(R.string.s1193_share_us_notification_share_btn), pendingIntentShare);

        return builder.build();
    }

    private String getString(@StringRes int resId) {
        return context.getString(resId);
    }

    public static void cancel(Context context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }

    public static ShareAppNotification create(Context context) {
        return new ShareAppNotification(context);
    }

    /**
     * PendingIntent matching ignores extras, so the request code NOTIFICATION_ID keeps this
     * broadcast apart from others aimed at ShowNotificationReceiver. With flags 0, an existing
     * matching PendingIntent is returned unchanged and keeps its first extras.
     */
    public static PendingIntent getAlarmPendingBroadcast(Context context) {
        Intent intent = new Intent(context, ShowNotificationReceiver.class);
        intent.putExtra("notification_type", NotificationAlarmDepending.ShareApp);
        return PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, 0);
    }

    /**
     * 777600000 ms = 9 × 24 × 3600 × 1000, the offset added to the stored first-start time.
     */
    public static long getTriggerTime() {
        // nine days after the first app start
        return ProxyPreferences.getAppFirstStartTimeMillis() + 777600000L;
    }

    /**
     * Defaults to false until sendNotification() writes the flag.
     */
    public static boolean wasShown() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_USER_SHARE_APP_NOTIFICATION_SEND, false);
    }

    /**
     * Posts the notification, fires the notify event, then sets the flag that wasShown() reads. A
     * repeated call replaces the notification that has the same id.
     */
    public void sendNotification() {
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
        new ShareAppNotifyEvent().send();
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_USER_SHARE_APP_NOTIFICATION_SEND, true);
    }
}
