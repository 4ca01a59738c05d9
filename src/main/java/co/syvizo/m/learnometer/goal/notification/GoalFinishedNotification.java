/*
 * Builds and posts the notification shown when a learning goal ends, and takes it down again.
 * create() wraps a GoalFinishedNotificationData, whose title, text and buttons depend on the
 * goal's outcome, and the constructor builds the Notification right away. sendNotification() then
 * posts it and records that it was shown. A tap on the body, a swipe-away or a tap on either
 * action is sent as a broadcast to one of the receiver classes in this package; three of them call
 * cancel(), and the dismiss receiver sets the lock time.
 */
package co.syvizo.m.learnometer.goal.notification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.m.learnometer.events.GoalFinishedEvent;
import co.syvizo.m.notification.SemperNotificationBuilder;
import co.syvizo.m.notification.events.GoalFinishedNotifyEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class GoalFinishedNotification {

    /**
     * Fixed id shared by notify() and cancel(), so a new post replaces any earlier goal
     * notification and cancel() can remove it without the instance.
     */
    private static final int NOTIFICATION_ID = 10000060;

    private final Context context;
    private final Notification notification;
    private final GoalFinishedNotificationData data;

    private GoalFinishedNotification(Context context, GoalFinishedNotificationData data) {
        this.context = context;
        this.data = data;
        // Built eagerly, so every string is resolved against the context given to create() before
        // sendNotification() runs.
        this.notification = buildNotification();
    }

    private Notification buildNotification() {
        final String notificationTitle = data.getTitle(context);
        final String notificationText = data.getDescription(context);
        final boolean hasSecondaryButton = data.hasSecondaryButton();

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(data.getTitle(context))
                .bigText(notificationText);

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);
        builder.setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setAutoCancel(true)
                .setStyle(style)
                .setContentIntent(GoalFinishedNotificationContentClickedReceiver.getPendingIntent(context))
                .setDeleteIntent(GoalFinishedNotificationDismissReceiver.getPendingIntent(context));

        // Only missed and near-missed outcomes get this button; it is added before the primary
        // one, so it is listed first among the actions.
        if (hasSecondaryButton) {
            builder.addAction(0,
                    data.getSecondaryButtonText(context),
                    GoalFinishedNotificationSecondaryButtonReceiver.getPendingIntent(context, data.goalId));
        }

        builder.addAction(0,
                data.getPrimaryButtonText(context),
                GoalFinishedNotificationPrimaryButtonReceiver.getPendingIntent(context, data.goalId));

        return builder.build();
    }

    public static void cancel(Context context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
        // Resetting the lock to 0 lifts the one-day block that the dismiss receiver stores.
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.GOAL_NOTIFICATION_LOCK_TIME, 0);
    }

    public static GoalFinishedNotification create(Context context, GoalFinishedNotificationData data) {
        return new GoalFinishedNotification(context, data);
    }

    public void sendNotification() {
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATE_APP_NOTIFICATION_SEND, true);
        GoalFinishedEvent.seenInNotification();
        new GoalFinishedNotifyEvent().send();

    }


}
