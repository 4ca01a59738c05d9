/*
 * Receives the broadcast sent when the user dismisses a failed-download notification. It records
 * this as a deleted event for the redownload-pack notification in analytics.
 */
package co.syvizo.m.getpacks.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class PackDownloadFailedNotificationDismissReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(PackDownloadFailedNotificationDismissReceiver.class);

    public PackDownloadFailedNotificationDismissReceiver() {
        super(PackDownloadFailedNotificationDismissReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, PackDownloadFailedNotificationDismissReceiver.class);
        // Request code 0 and an intent without extras make every call yield the same
        // PendingIntent, so all failed notifications share it. The broadcast therefore carries
        // nothing that tells which pack was dismissed.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        LOG.d("user dismissed download failed notification");
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RedownloadPack).deleted();
    }


}
