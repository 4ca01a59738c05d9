/*
 * Posts the notification shown when a pack download fails. Its text names the pack, a tap uses the
 * retry activity intent built for the echo, and dismissing it sends a broadcast to the dismiss
 * receiver. After posting, the failure is reported as an analytics event for the pack.
 */
package co.syvizo.m.getpacks.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.getpacks.activities.RetryDownloadActivity;
import co.syvizo.m.getpacks.events.analytics.GetPacksEvent;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.notification.SemperNotificationBuilder;

public final class PackDownloadFailedNotification {

    private PackDownloadFailedNotification() { }

    public static void createAndShow(int notificationId, PackInstallEcho echo, Context context) {
        SemperNotificationBuilder notificationBuilder = SemperNotificationBuilder.create(context);

        notificationBuilder
                .setContentTitle(
                        context.getString(R.string.s473_section_download_fail_notification_title))

                .setContentText(
                        context.getString(R.string.s472_section_download_fail_notification_message, echo.getTitle()))

                .setContentIntent(
                        RetryDownloadActivity.getIntent(context, echo))

                .setDeleteIntent(
                        PackDownloadFailedNotificationDismissReceiver.getPendingIntent(context));

        // The flags below are assigned rather than combined, so they replace any flags the builder
        // set. Insistent repeats the alert until the user responds, and auto-cancel clears the
        // notification on tap.
        Notification notification = notificationBuilder.build();

        // AutoCancel and Insistent flag
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The caller derives this id from the pack id, so the failure replaces that pack's
        // progress notification in the same slot.
        nm.notify(notificationId, notification);
        GetPacksEvent.get().failed(echo.getPackId());
    }
}
