/*
 * Posts a notification that a pack download failed. Tapping it opens the redownload screen for
 * that pack, and dismissing it fires that activity's delete intent.
 */
package co.syvizo.modules.getpacks.misc.download.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.modules.getpacks.misc.download.activity.A919_RedownloadPackActivity;

/**
 * Generates the 'download failed' notification
 */
final class PackDownloadFailedNotification {

    private PackDownloadFailedNotification() {

    }

    /**
     * `packDetails` must be non-null, because its title is read for the message text. Posting with
     * an id already in use replaces that notification.
     */
    public static void create(int notificationID, GetPacksDetailsResponse packDetails, Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.i245_uyb_logo_24dp)
                .setContentTitle(context.getString(R.string.s473_section_download_fail_notification_title))
                .setContentText(context.getString(R.string.s472_section_download_fail_notification_message, packDetails.getTitle()))
                .setContentIntent(A919_RedownloadPackActivity.getIntent(context, packDetails))
                .setDeleteIntent(A919_RedownloadPackActivity.getDeleteIntent(context));

        Notification notification = builder.build();
        // Plain assignment drops any flags the builder set. The insistent flag repeats the alert
        // sound until the notification is handled, and auto-cancel removes it when tapped.
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationID, notification);
    }

}
