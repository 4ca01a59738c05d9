/*
 * Builds and refreshes the status-bar notification for a download in progress, and removes it by
 * id. Each call rebuilds the whole notification under the given id, so repeated calls update one
 * entry in place.
 */
package co.syvizo.modules.getpacks.misc.download.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Generates the 'download in progress' notification
 */
final class PackDownloadOngoingNotification {

    private static final LLog LOG = LLogImpl.getLogger(PackDownloadOngoingNotification.class);

    private PackDownloadOngoingNotification() {

    }

    /**
     * A null `sectionName` switches to the message variant that has no name placeholder.
     */
    public static void createOrUpdate(int notificationID, String sectionName, int progress, Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String notificationMessage;
        if (sectionName == null) {
            notificationMessage = context.getString(R.string.s470_section_download_ongoing_notification_message_no_name);
        } else {
            notificationMessage = context.getString(R.string.s469_section_download_ongoing_notification_message, sectionName);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.s471_section_download_ongoing_notification_title));
        builder.setSmallIcon(R.drawable.i245_uyb_logo_24dp);
        builder.setContentTitle(context.getString(R.string.s471_section_download_ongoing_notification_title));
        builder.setContentText(notificationMessage);
        // Tapping does not dismiss it; it stays until `cancel` is called with the same id.
        builder.setAutoCancel(false);

        // Be quiet after the first notification.
        builder.setOnlyAlertOnce(true);

        // Only values strictly between 0 and 100 draw a filled bar. Examples: 0 (a start event) or
        // 100 show an indeterminate bar, and 45 shows 45 of 100.
        boolean indeterminate = (progress <= 0 || progress >= 100);
        builder.setProgress(100, progress, indeterminate);

        // Notifying with an id that is already posted replaces that notification. This is how
        // progress updates reuse one entry.
        mNotificationManager.notify(notificationID, builder.build());
    }

    /**
     * Removes the notification posted under this id, typically the per-pack id from
     * `createOrUpdate`.
     */
    public static void cancel(int notificationID, Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationID);
    }
}
