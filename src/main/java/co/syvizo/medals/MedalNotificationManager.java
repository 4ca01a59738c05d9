/*
 * Shows or updates a single progress notification for newly achieved medals, but only when the
 * progress-notification preference is on; it defaults to off. With at most one unseen medal, the
 * notification shows that medal's user description. With more, it shows a count of the unseen
 * medals. Both paths post under the same id, so the newest medal always replaces what was shown.
 * Tapping opens the intent from MedalIntentProvider.
 */
package co.syvizo.medals;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.medals.implementation.IMedal;
import co.syvizo.m.preferences.APP_PREFERENCE;

public final class MedalNotificationManager {

    private MedalNotificationManager() {

    }

    /**
     * One fixed id means only one medal notification exists at a time, and dismissNotification
     * cancels it.
     */
    private static final int NOTIFICATION_ID = 19481;

    public static void createOrUpdateMedalNotification(IMedal medal) {
        boolean notificationsActive = PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.PREF_PROGRESS_NOTIFICATION, false);
        if(notificationsActive) {

            Context context = UYBApplication.get();
            MedalController medalController = MedalController.getInstance();

            int unseenMedals = medalController.getAchievedButNotShownMedals().size();
            boolean shouldCreateNewNotification = true;
            // For example, with 1 unseen medal the user description is shown. With 3, the text
            // reads from medal_notification_content_altered with 3 filled in.
            if(unseenMedals <= 1) {
                shouldCreateNewNotification = true;
            } else { //checked medal is already inside the list
                shouldCreateNewNotification = false;
            }


            // The title always names the medal from the current callback, even when the text only
            // shows a count.
            NotificationCompat.Builder builder = createBuilderWithoutDescription(context, medal.getTitle());

            if(shouldCreateNewNotification) {
                String userDesc = context.getString(medal.getDescriptionUserResId());
                createNewNotification(context, builder, userDesc);
            } else {
                alterExistingNotification(context, builder, unseenMedals);
            }

        }
    }

    public static void dismissNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    private static NotificationCompat.Builder createBuilderWithoutDescription(Context context, String medalTitle) {

        PendingIntent contentIntent = MedalIntentProvider.getPendingIntent(context, medalTitle);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_stat_notify_launcher);
            builder.setContentTitle(context.getString(R.string.medal_notification_title, medalTitle));
            builder.setContentIntent(contentIntent);
            // Tapping the notification removes it.
            builder.setAutoCancel(true);
            builder.setOnlyAlertOnce(true); //This ensures there is no vibrating sound when changing the notification
        return builder;
    }

    private static void createNewNotification(Context context, NotificationCompat.Builder builder, String medalDescription) {
        builder.setContentText(medalDescription);
        // Posting under an id that is already shown replaces that notification rather than adding
        // a new one.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private static void alterExistingNotification(Context context, NotificationCompat.Builder builder, int unseenMedals) {
        builder.setContentText(context.getString(R.string.medal_notification_content_altered, unseenMedals));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }



}
