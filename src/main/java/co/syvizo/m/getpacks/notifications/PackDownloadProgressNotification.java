/*
 * Creates, updates and cancels the ongoing-download notification for one pack, keyed by the
 * caller's notification id. Each update rebuilds the whole notification, and only-alert-once keeps
 * repeated posts under the same id silent.
 */
package co.syvizo.m.getpacks.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.notification.SemperNotificationBuilder;

public final class PackDownloadProgressNotification {

    private PackDownloadProgressNotification() {
    }

    public static void cancel(int notificationId, Context context) {
        NotificationManager mNotifyManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.cancel(notificationId);
    }

    public static void createOrUpdate(int notificationId, String packName, int fraction, Context context) {
        NotificationManager mNotifyManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final String message;

        // A null name falls back to a message without the pack title.
        if(packName == null) {
            message = context.getString(R.string.s470_section_download_ongoing_notification_message_no_name);
        } else {
            message = context.getString(R.string.s469_section_download_ongoing_notification_message, packName);
        }

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);

        // The notification is not auto-cancelled, so a tap leaves it in place until cancel is
        // called.
        builder
                .setContentTitle(context.getString(R.string.s471_section_download_ongoing_notification_title))
                .setContentTitle(context.getString(R.string.s471_section_download_ongoing_notification_title))
                .setContentText(message)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true);

        // Progress is on a 0 to 100 scale. A value of 45 shows a bar at 45 percent, while 0,
        // negatives and 100 or more show an indeterminate bar.
        final boolean indeterminate = (fraction <= 0 || fraction >= 100);
        builder.setProgress(100, fraction, indeterminate);
        Notification notification = builder.build();

        mNotifyManager.notify(notificationId, notification);
    }
}
