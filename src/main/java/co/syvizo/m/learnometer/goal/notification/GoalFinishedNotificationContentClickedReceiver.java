/*
 * Handles a tap on the goal notification's body: it records the tap for analytics, removes the
 * notification, clears its lock time and opens WelcomeActivity.
 */
package co.syvizo.m.learnometer.goal.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.home.activities.WelcomeActivity;

public class GoalFinishedNotificationContentClickedReceiver extends UybBroadcastReceiver {

    public GoalFinishedNotificationContentClickedReceiver() {
        super(GoalFinishedNotificationContentClickedReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, GoalFinishedNotificationContentClickedReceiver.class);
        // The request code matches the other receivers', but each intent targets a different
        // receiver class, so their PendingIntents stay distinct.
        return PendingIntent.getBroadcast(context, 10000060, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.Goals).tapContent();
        GoalFinishedNotification.cancel(context);
        final Intent homeIntent = new Intent(context, WelcomeActivity.class);
        // CLEAR_TASK with NEW_TASK starts the home screen in a fresh task; NEW_TASK is also
        // required because a receiver's context is not an Activity.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(homeIntent);
    }
}
