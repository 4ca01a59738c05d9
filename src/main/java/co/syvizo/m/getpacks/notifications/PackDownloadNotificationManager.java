/*
 * Listens for pack install echo broadcasts and turns each one into the matching notification.
 * Start and progress echoes show a progress notification, failures show a failure notification,
 * and success shows a success notification plus a toast. Nothing is shown while the database is
 * not ready or when the global notification preference is off. Intents that carry no echo are
 * ignored.
 */
package co.syvizo.m.getpacks.notifications;

import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.getpacks.install.TaskInfoType;
import co.syvizo.m.notification.SemperNotificationIdUtil;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Handles the pack install echoes
 * Decides to create Progress, Fail or Success Notification
 */
public final class PackDownloadNotificationManager extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(PackDownloadNotificationManager.class, true);

    public PackDownloadNotificationManager() {
        super(PackDownloadNotificationManager.class.getSimpleName());
    }

    private void handle(PackInstallEcho echo, Context context) {
        // This is checked first because the success path reads installed packs from the database.
        if(DbSingleton.isNotReady()) {
            return;
        }

        // The preference defaults to true, so notifications show unless the user turned them off.
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, true) == false) {
            LOG.d("Aborting notifications for " + echo);
            return;
        }

        // The id is per pack, so start, progress and failure of one pack update the same
        // notification instead of stacking.
        int notificationId = SemperNotificationIdUtil.getNotificationIdFromPackID(echo.getPackId());
        final TaskInfoType infoType = echo.getInfoType();

        // An echo with no info type is dropped without notice.
        if(infoType != null) {
            switch (infoType) {
                case FAIL:
                    LOG.w(echo.toString());
                    PackDownloadFailedNotification.createAndShow(notificationId, echo, context);
                    break;

                case PROGRESS:
                    PackDownloadProgressNotification.createOrUpdate(notificationId, echo.getTitle(), echo.getProgress(), context);
                    break;

                case START:
                    LOG.i(echo.toString());
                    // START posts progress 0, which the progress notification draws as an
                    // indeterminate bar.
                    PackDownloadProgressNotification.createOrUpdate(notificationId, echo.getTitle(), 0, context);
                    break;

                case SUCCESS:
                    LOG.i(echo.toString());
                    PackDownloadProgressNotification.cancel(notificationId, context);
                    // Success uses one fixed id for all packs, so each new success replaces the
                    // previous one. Its message lists all recently downloaded packs.
                    PackDownloadSuccessfulNotification.createOrUpdate(Integer.MIN_VALUE, context, echo.getPackId());

                    // Add toast
                    ToastCreator.showShortToast(context, R.string.s567_toast_pack_download_successful);

                    break;

                default:
                    // An unhandled TaskInfoType value is reported instead of failing the receiver.
                    ExceptionHandler.logAndSendException(new IllegalArgumentException("MissedCase: " + infoType));
                    break;
            }
        }
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        PackInstallEcho echo = PackInstallEcho.tryExtractFrom(intent);

        if(echo != null) {
            handle(echo, context);
        }

    }
}
