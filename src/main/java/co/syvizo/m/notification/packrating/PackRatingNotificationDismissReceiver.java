/*
 * Handles the broadcast sent when the user clears a pack rating notification. getPendingIntent
 * puts the pack id into an explicit intent aimed at this receiver. onReceiveUyb logs a dismissal
 * analytics event, looks up the installed pack by that id and stores its rating state as
 * DISMISSED. A missing id or a pack that is not found is reported through ExceptionHandler rather
 * than thrown.
 */
package co.syvizo.m.notification.packrating;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRating;
import co.syvizo.m.getpacks.data.core.RatingSixtyPercentNotificationState;

/**
 * Class responsible for taking care of dismissed notification for pack ratings
 */
public class PackRatingNotificationDismissReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(PackRatingNotificationDismissReceiver.class, true);

    /**
     * Prefixed with the class name so the extra key cannot clash with keys from other components.
     */
    private static final String EXTRA_PACK_ID = PackRatingNotificationDismissReceiver.class.getName() + ".EXTRA_PACK_ID";

    public PackRatingNotificationDismissReceiver() {
        super(PackRatingNotificationDismissReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(Context context, Pack pack) {
        final Intent intent = new Intent(context, PackRatingNotificationDismissReceiver.class);
        intent.putExtra(EXTRA_PACK_ID, pack.getId());

        // The pack id doubles as the request code, so each pack gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one for the same pack.
        return PendingIntent
                .getBroadcast(context, pack.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        // Logged before any check, so a dismissal is counted even when the id or the pack lookup
        // fails.
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.PackRating).deleted();

        if (intent.hasExtra(EXTRA_PACK_ID)) {
            int packId = intent.getIntExtra(EXTRA_PACK_ID, -1);
            LOG.v("onReceiveUyb(id: " + packId + ")");

            Pack installedPackById = PackDao.tryGetInstalledPackById(packId);
            // A null pack is reported as a NullPackException instead of being thrown, so the
            // broadcast still completes without touching any rating.
            if(installedPackById != null) {
                PackRating packRating = installedPackById.getPackRating();
                packRating.setNotificationState(RatingSixtyPercentNotificationState.DISMISSED);
                packRating.store();
            } else {
                ExceptionHandler.logAndSendException(new NullPackException(packId));
            }
        } else {
            Exception e = new IllegalArgumentException("No Id found in intent: " + intent);
            ExceptionHandler.logAndSendException(e);
        }
    }
}
