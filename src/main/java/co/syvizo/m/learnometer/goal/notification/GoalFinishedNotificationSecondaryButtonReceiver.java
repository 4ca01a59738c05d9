/*
 * Handles the secondary action button, which only missed and near-missed outcomes show: it records
 * the tap as button 1, removes the notification and opens HandleGoalFinishedMissedActivity for the
 * goal id in the intent, leaving the clearing to that screen. A missing id is reported as an
 * IllegalArgumentException and nothing is opened.
 */
package co.syvizo.m.learnometer.goal.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class GoalFinishedNotificationSecondaryButtonReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(GoalFinishedNotificationSecondaryButtonReceiver.class, true);

    private static final String EXTRA_GOAL_ID = "EXTRA_GOAL_ID";

    public GoalFinishedNotificationSecondaryButtonReceiver() {
        super(GoalFinishedNotificationSecondaryButtonReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(Context context, int goalId) {
        LOG.v("getPendingIntent(ctx, id: " + goalId + ")");

        Intent intent = new Intent(context, GoalFinishedNotificationSecondaryButtonReceiver.class);
        intent.putExtra(EXTRA_GOAL_ID, goalId);
        // Same request code and flag as the primary button; the different target class keeps the
        // two actions' PendingIntents apart, and FLAG_UPDATE_CURRENT refreshes the goal id extra.
        return PendingIntent.getBroadcast(context, 10000060, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.Goals).tapButton(1);
        GoalFinishedNotification.cancel(context);

        if (intent.hasExtra(EXTRA_GOAL_ID)) {
            // The id is passed on unchanged; the activity checks for it again on its own.
            final int goalId = intent.getIntExtra(EXTRA_GOAL_ID, -1);
            LOG.v("onReceiveUyb(id: " + goalId + ")");
            HandleGoalFinishedMissedActivity.start(context, goalId);
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No Id found in intent: " + intent));
        }
    }
}
