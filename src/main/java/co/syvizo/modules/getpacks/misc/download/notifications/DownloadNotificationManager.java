/*
 * Turns each download event into status-bar notifications and toasts. It maps a pack id to a
 * notification id, then switches on the event's action. Start and progress events update an
 * ongoing notification. Success cancels it and posts a shared success notification. Failure posts
 * a failure notification under the pack's id. Nothing is shown while the database is not ready or
 * the global notification preference is off.
 */
package co.syvizo.modules.getpacks.misc.download.notifications;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.getpacks.notifications.PackDownloadFailedNotification;
import co.syvizo.m.getpacks.notifications.PackDownloadSuccessfulNotification;

public final class DownloadNotificationManager {

    private static final LLog LOG = LLogImpl.getLogger(DownloadNotificationManager.class);

    // Keeps the lower three bytes of the pack id
    private static final int LOWER_THREE_BYTES = 0x00FFFFFF;

    // Sets the highest bit to mark pack download notifications
    private static final int NOTIFICATION_BIT_MASK = 0x80000000;

    /**
     * Example: pack id `0x12345678` masks to `0x00345678`, then gets the top bit and becomes
     * `0x80345678`. That is a negative int. Two ids that share their lower three bytes map to the
     * same notification.
     */
    private static int getNotificationIdFromPackID(int packId) {
        packId = packId & LOWER_THREE_BYTES;
        return packId | NOTIFICATION_BIT_MASK;
    }

    public static void handle(PackDownloadInfos info, Context callerContext) {

        // Returns silently, without logging, while the database singleton is not ready.
        if (DbSingleton.isNotReady()) {
            return;
        }
        // If the preference was never stored, notifications default to shown.
        boolean showNotifications = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, true);

        if (false == showNotifications) {
            LOG.d("Aborting notifications for " + info);
            return;
        }

        int notificationID = getNotificationIdFromPackID(info.getPackId());

        switch (info.getAction()) {
            case DOWNLOAD_START:
                LOG.i(info.toString());
                // A start event is drawn with progress 0, which the ongoing notification renders
                // as an indeterminate bar.
                PackDownloadOngoingNotification.createOrUpdate(notificationID, info.getPackTitle(), 0, callerContext);
                break;

            case DOWNLOAD_PROGRESS:
                PackDownloadOngoingNotification.createOrUpdate(notificationID, info.getPackTitle(), info.getProgress(), callerContext);
                break;

            case DOWNLOAD_SUCCESSFUL:
                LOG.i(info.toString());
                PackDownloadOngoingNotification.cancel(notificationID, callerContext);
                // Every success uses the bare mask as its id. Successive successes therefore
                // replace one notification, which lists recent packs, instead of stacking.
                notificationID = NOTIFICATION_BIT_MASK;
                PackDownloadSuccessfulNotification.createOrUpdate(notificationID, callerContext, info.getPackId());
                ToastCreator.showShortToast(callerContext, R.string.s567_toast_pack_download_successful);
                break;

            case DOWNLOAD_FAILED:
                LOG.w(info.toString());
                // This reuses the per-pack id without a cancel. Posting under the same id replaces
                // the ongoing progress notification for that pack.
                PackDownloadFailedNotification.create(notificationID, info.getPacksDetailsResponse(), callerContext);
                ToastCreator.showShortToast(callerContext, R.string.s568_market_place_pack_not_available);
                break;

            default:
                LOG.e("Action not in enum: " + info);
                break;

        }
    }

}
