/*
 * Posts the notification shown after a pack installs, listing every pack downloaded within the
 * recent window so that several quick downloads share one message. createOrUpdate loads the new
 * pack and the recent packs from PackDao and adds the new pack if the time query missed it. It
 * then joins the titles into the text and posts the notification with auto-cancel and a tap
 * handled by PackDownloadSuccessfulNotificationClickedReceiver.
 */
package co.syvizo.m.getpacks.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.events.analytics.GetPacksEvent;
import co.syvizo.m.getpacks.exceptions.PackNotFoundException;
import co.syvizo.m.notification.SemperNotificationBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class PackDownloadSuccessfulNotification {

    private static final LLog LOG = LLogImpl.getLogger(PackDownloadSuccessfulNotification.class, true);

    // 30 minutes
    private static final long RECENT_PACK_TIME = 1800000;

    private PackDownloadSuccessfulNotification() {
    }

    /**
     * Joins the pack titles with commas into the formatted success string; for example, packs A
     * and B give the text for "A, B". A null or empty list falls back to the generic message and
     * is reported as an exception.
     */
    private static String buildNotificationMessage(Resources resources, List<Pack> recentPacks) {
        if (recentPacks != null && !recentPacks.isEmpty()) {
            List<CharSequence> newPackNames = new ArrayList<CharSequence>(recentPacks.size());

            for(Pack pack : recentPacks) {
                newPackNames.add(pack.getTitle());
            }

            String packsString = TextUtils.join(", ", newPackNames);
            return String.format(resources.getString(R.string.s466_notification_pack_download_successful_pack), packsString);

        } else {
            ExceptionHandler.logAndSendException(new Exception("Successful Download Notification but now recently changed pack found!"));
            return resources.getString(R.string.s465_notification_pack_download_successful);
        }
    }

    /**
     * The caller's id decides which notification is replaced. The manager always passes the same
     * id, so the latest success overwrites the earlier one.
     */
    public static void createOrUpdate(int notificationId, Context context, int updatedPackId) {
        LOG.d("Will show PackDownloadSuccessfulNotification for PackId: " + updatedPackId);

        Resources resources = context.getResources();

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);

        builder
                .setContentTitle(
                        resources.getString(R.string.s467_notification_pack_download_successful_title));

        Pack updatedPack = PackDao.tryGetInstalledPackById(updatedPackId);

        // The cutoff is now minus RECENT_PACK_TIME, so a pack downloaded 31 minutes ago is left
        // out of the message.
        List<Pack> recentPacks = getRecentPackDownloads(RECENT_PACK_TIME);

        if (updatedPack != null) {

            // This makes sure the message names the pack that just finished, even if the time
            // query did not return it. A matching id means the pack is already listed.
            boolean containsUpdatedPack = false;
            for (Pack pack : recentPacks) {
                if (pack.getId() == updatedPack.getId()) {
                    containsUpdatedPack = true;
                }
            }

            if (containsUpdatedPack == false) {
                recentPacks.add(updatedPack);
            }
        } else {
            // Without the installed pack, no notification is posted and no success event is sent.
            ExceptionHandler.logAndSendException(new PackNotFoundException("PackId: " + updatedPackId));
            return;
        }

        GetPacksEvent.get().success(updatedPackId);

        String notificationMessage = buildNotificationMessage(resources, recentPacks);

        LOG.d("notificationMessage: " + notificationMessage);
        builder.setContentText(notificationMessage);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage));
        // This keeps a repost under the same id from alerting again while the previous
        // notification is still shown.
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(PackDownloadSuccessfulNotificationClickedReceiver.getPendingIntent(context));

        // The flag is added after build, keeping those the builder set, including
        // only-alert-once.
        Notification notification = builder.build();

        // AutoCancel flag
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, notification);
    }

    private static List<Pack> getRecentPackDownloads(long maxAge) {
        // A failed query is reported and gives an empty list, so the notification then lists only
        // the updated pack.
        final long recentPackDownloadTime = System.currentTimeMillis() - maxAge;
        final List<Pack> recentPacks;
        try {
            recentPacks = PackDao.getInstalledPacksDownloadedAfter(recentPackDownloadTime);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<Pack>();
        }
        return recentPacks;
    }

}
