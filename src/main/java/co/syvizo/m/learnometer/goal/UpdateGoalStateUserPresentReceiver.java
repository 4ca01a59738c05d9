/*
 * Broadcast receiver that first updates goal deadlines, timing the update and sending an analytics
 * event when it takes more than UPDATE_TIME_GAP milliseconds. It then shows a finished-goal
 * notification unless a stored lock time still lies in the future. The notification is built for
 * the next goal not yet cleared and titled with its pack's title; a goal without a pack is logged
 * as an exception instead.
 */
package co.syvizo.m.learnometer.goal;

import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.events.GoalFinishedEvent;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.notification.GoalFinishedNotification;
import co.syvizo.m.learnometer.goal.notification.GoalFinishedNotificationData;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class UpdateGoalStateUserPresentReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(UpdateGoalStateUserPresentReceiver.class, true);

    public UpdateGoalStateUserPresentReceiver() {
        super(UpdateGoalStateUserPresentReceiver.class.getSimpleName());
    }

    private boolean isTimeToShowGoalNotification() {
        // A missing preference defaults to 0, so notifications are allowed until a lock time is
        // stored. With a lock of now plus one hour, none shows during that hour.
        long lockTime = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.GOAL_NOTIFICATION_LOCK_TIME, 0L);
        return lockTime < System.currentTimeMillis();
    }

    private void showNotificationIfNecessary(Context context) {
        LearningGoal notClearedGoal = GoalDao.getNextNotClearedGoal();
        // No goal to notify about; this case is only logged.
        if (notClearedGoal != null) {
            Pack pack = notClearedGoal.tryGetPack();
            if (pack != null) {
                LOG.v("Show goal for notification: " + notClearedGoal);
                GoalFinishedNotification notification = GoalFinishedNotification.create(context, new GoalFinishedNotificationData(notClearedGoal, pack.getTitle()));
                notification.sendNotification();
            } else {
                ExceptionHandler.logException(new NullPackException(notClearedGoal));
            }
        } else {
            LOG.v("No goal for Notification.");
        }
    }

    @Override
    protected void onReceiveUyb(Context context, Intent intent) {
        long timeStart = System.currentTimeMillis();
        GoalDao.updateGoalDeadlines();
        long timeStop = System.currentTimeMillis();

        long diff = (timeStop - timeStart);
        // An update taking 700 ms exceeds the 500 ms gap and is reported with 700; one taking
        // exactly 500 ms is not reported.
        if (diff > GoalFinishedEvent.UPDATE_TIME_GAP) {
            GoalFinishedEvent.updateGoalDeadlinesGapExpired(diff).send();
        }


        if (isTimeToShowGoalNotification()) {
            showNotificationIfNecessary(context);
        } else {
            LOG.v("Do not show notification. Lock is active.");
        }
    }
}
