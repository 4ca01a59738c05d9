/*
 * Handles the user swiping the goal notification away: it records the deletion for analytics and
 * writes a deadline into GOAL_NOTIFICATION_LOCK_TIME.
 */
package co.syvizo.m.learnometer.goal.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class GoalFinishedNotificationDismissReceiver extends UybBroadcastReceiver {

    public GoalFinishedNotificationDismissReceiver() {
        super(GoalFinishedNotificationDismissReceiver.class.getSimpleName());

    }

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, GoalFinishedNotificationDismissReceiver.class);
        final PendingIntent pending = PendingIntent.getBroadcast(context, 10000060, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pending;
    }

    @Override
    public void onReceiveUyb(final Context context, Intent intent) {
        // The value written below is an absolute time in epoch milliseconds; a dismissal at
        // 1,000,000 stores 87,400,000. GoalFinishedNotification.cancel() sets it back to 0.
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.Goals).deleted();
        // lock the notification for one day
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.GOAL_NOTIFICATION_LOCK_TIME, System.currentTimeMillis() + 86400000L);
    }


}
