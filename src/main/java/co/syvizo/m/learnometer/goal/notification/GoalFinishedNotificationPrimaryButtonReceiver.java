/*
 * Handles the primary action button: it records the tap as button 0, removes the notification,
 * then clears the goal whose id was put into the intent and sends the matching dismiss event.
 * Without an id it only reports an IllegalArgumentException and clears nothing.
 */
package co.syvizo.m.learnometer.goal.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.learnometer.events.GoalFinishedEvent;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;
import co.syvizo.m.learnometer.goal.database.GoalDao;

public class GoalFinishedNotificationPrimaryButtonReceiver extends UybBroadcastReceiver {

    private static final String EXTRA_GOAL_ID = "EXTRA_GOAL_ID";

    public GoalFinishedNotificationPrimaryButtonReceiver() {
        super(GoalFinishedNotificationPrimaryButtonReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(Context context, int goalId) {
        Intent intent = new Intent(context, GoalFinishedNotificationPrimaryButtonReceiver.class);
        intent.putExtra(EXTRA_GOAL_ID, goalId);
        // The goal id travels as an int extra; FLAG_UPDATE_CURRENT replaces the extras of an
        // existing matching PendingIntent, so the most recent goal's id is the one delivered.
        return PendingIntent.getBroadcast(context, 10000060, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.Goals).tapButton(0);
        GoalFinishedNotification.cancel(context);

        if (intent.hasExtra(EXTRA_GOAL_ID)) {
            // The -1 default is never used, since the extra was just checked to exist.
            final int goalIdToClear = intent.getIntExtra(EXTRA_GOAL_ID, -1);
            GoalDao.clearGoalBy(goalIdToClear, LearningGoalClearType.BY_NOTIFICATION);
            GoalFinishedEvent.dismissBy(LearningGoalClearType.BY_NOTIFICATION).send();
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No Id found in intent: " + intent));
        }
    }
}
