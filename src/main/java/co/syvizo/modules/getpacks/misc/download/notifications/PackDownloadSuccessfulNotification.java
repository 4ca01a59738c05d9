/*
 * Posts or replaces the "download successful" notification. Its text lists the titles of all packs
 * downloaded in the last thirty minutes, read from the database. Tapping it opens the details
 * screen of the pack given by the caller. A database error is logged, and the text falls back to a
 * generic message.
 */
package co.syvizo.modules.getpacks.misc.download.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import co.syvizo.R;
import co.syvizo.database.dao.PackDao;
import co.syvizo.database.model.Pack;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.ccc.intents.simple.Show_A03_PackDetailsIntent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Generates the 'download successful' notification
 */
final class PackDownloadSuccessfulNotification {
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is thirty minutes and fits in int arithmetic before
     * widening.
     */
    private static final long RECENT_PACK_TIME = 1000 * 60 * 30;

    private PackDownloadSuccessfulNotification() {

    }

    /**
     * Because callers reuse one id, each new success rebuilds the text from the database and
     * replaces the previous notification.
     */
    public static void createOrUpdate(int notificationID, Context context, int packId) {

        Resources res = context.getResources();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.i245_uyb_logo_24dp);
        String notifiactionTitle = res.getString(R.string.s467_notification_pack_download_successful_title);
        builder.setContentTitle(notifiactionTitle);

        String notificationMessage;
        // Example: packs titled "Alpha" and "Beta" downloaded within the window are joined as
        // "Alpha, Beta" and placed in the format string.
        List<Pack> packs = getRecentPackDownloads(RECENT_PACK_TIME);

        // A null or empty result, including the fallback after a database error, gives the generic
        // message without titles.
        if (null != packs && !packs.isEmpty()) {

            List<String> packTitels = new ArrayList<String>(packs.size());
            for (Pack pack : packs) {
                packTitels.add(pack.getTitle());
            }
            String formatString = res.getString(R.string.s466_notification_pack_download_successful_pack);
            notificationMessage = String.format(formatString, TextUtils.join(", ", packTitels));
        } else {
            notificationMessage = res.getString(R.string.s465_notification_pack_download_successful);

        }

        // The big-text style lets a long list of titles expand instead of being cut to one line.
        NotificationCompat.BigTextStyle bigTextstyle = new NotificationCompat.BigTextStyle();
        bigTextstyle.bigText(notificationMessage);
        builder.setStyle(bigTextstyle);
        // Replacing the notification under the same id does not sound or vibrate again.
        builder.setOnlyAlertOnce(true);

        // The tap target is the pack passed in, not any of the packs listed in the text.
        Intent resultIntent = new Show_A03_PackDetailsIntent(packId, context);
        // With request code 0, a matching existing PendingIntent is kept but its extras are
        // replaced. Intents that differ only in their extras count as matching.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        Notification notification = builder.build();
        // This keeps the builder's flags. The notification disappears on tap.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationID, notification);

    }


    /**
     * Looks up packs downloaded after now minus `timespanMS`. On a `SQLException` it reports the
     * error and returns an empty list, so the caller never gets an exception.
     */
    private static List<Pack> getRecentPackDownloads(long timespanMS) {
        long timestamp = System.currentTimeMillis() - timespanMS;
        List<Pack> packs;
        try {
            packs = PackDao.getPacksDownloadedAfter(timestamp);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            packs = new ArrayList<Pack>();
        }

        return packs;
    }


}
