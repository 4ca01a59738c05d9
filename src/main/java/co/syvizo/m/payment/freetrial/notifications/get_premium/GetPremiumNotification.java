/*
 * Notification handler that points non-premium users toward premium when their next unfinished
 * learning goal is missed or behind schedule, at most once every two days. canBeShown checks
 * premium status, a stop flag set by the user, the goal state and the reminder interval. show
 * posts the notification with pending intents whose request codes come back through
 * handleNotificationAction. Tapping and dismissing both reset the last-reminder time, which
 * restarts the two-day wait, while the stop action sets the preference that isStopped reads.
 * cancel and show share the id returned by getId.
 */
package co.syvizo.m.payment.freetrial.notifications.get_premium;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.R;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.notification.NotificationHandler;
import co.syvizo.m.application.notification.NotificationId;
import co.syvizo.m.application.notification.NotificationIntentCreator;
import co.syvizo.m.application.notification.PendingRequestCode;
import co.syvizo.m.learnometer.goal.LearningSpeedForGoalStatus;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.notification.SemperNotificationBuilder;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.dialogs.FreeTrialLockAndLoadingExpiredDialog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class GetPremiumNotification implements NotificationHandler
{
    private static final LLog LOG = LLogImpl.getLogger(GetPremiumNotification.class);

    public static void cancel(Context context)
    {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.cancel(NotificationId.GetPremium.id);
    }

    /**
     * Returns false only when an open goal exists and it is missed or its speed is BEHIND; with no
     * open goal, or one on schedule, it returns true.
     */
    private boolean hasNoGoalBehind()
    {
        LearningGoal goal = GoalDao.tryGetNextNotFinishedGoal();

        /** No open learning goal, so none can be behind */
        if(goal == null)
        {
            return true;
        }

        /** Check if goal was missed */
        if(goal.isMissed())
        {
            return false;
        }

        /** Check if we are behind schedule to complete a goal */
        LearningSpeedForGoalStatus status = goal.calculateSpeedOnContext();
        if(status == LearningSpeedForGoalStatus.BEHIND)
        {
            return false;
        }

        return true;
    }

    /**
     * @return true if the user chose to stop this reminder.
     */
    public static boolean isStopped()
    {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.GET_PREMIUM_NOTE_STOPPED, false);
    }

    private boolean isTimeToShow()
    {
        // The first app start time is the fallback when no reminder has been stored, so the first
        // notification can appear two days after the first start.
        long freeTrialExpired = ProxyPreferences.getAppFirstStartTimeMillis();

        /* Remind two days after the last reminder, or after the first app start if there was none */
        long lastReminder = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.GET_PREMIUM_NOTE_LAST_REMINDER, freeTrialExpired);

        // 172800000 ms is 2 × 24 × 60 × 60 × 1000, which is 48 hours. With a last reminder at 0,
        // the notification is due only once the time is past 172800000.
        long wantedTime = lastReminder + 172800000L;
        boolean isTimeToShow = System.currentTimeMillis() > wantedTime;
        LOG.d("isTimeToShow == " + isTimeToShow);

        return isTimeToShow;
    }

    private void onDismiss()
    {
        NotificationAnalyticsEvent
                .create(NotificationAnalyticsEvent.NotificationName.GetPremium)
                .deleted();

        // A dismissal counts as a reminder, so the two-day wait starts again.
        updateReminder();
    }

    private void onStopReminderClick(Context context)
    {
        LOG.d("stopReminder()");

        // The notification is removed before the stop flag is stored, so no visible notification
        // remains for a reminder that is now stopped.
        GetPremiumNotification.cancel(context);

        NotificationAnalyticsEvent
                .create(NotificationAnalyticsEvent.NotificationName.GetPremium)
                .stopped();

        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.GET_PREMIUM_NOTE_STOPPED, true);
    }

    public static void updateReminder()
    {
        LOG.d("updateReminder()");

        // isTimeToShow reads this timestamp to space out the reminders.
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.GET_PREMIUM_NOTE_LAST_REMINDER, System.currentTimeMillis());
    }

    // ################################################################################################################
    //  Interface Implementation
    // ################################################################################################################

    @Override
    public boolean canBeShown()
    {
        LOG.d("canBeShown()");

        // The checks run in this order, and the first one that fails returns false.
        if(Payment.isPremium())
        {
            LOG.d("isPremium");
            return false;
        }

        if(isStopped())
        {
            LOG.d("isStopped");
            return false;
        }

        // The notification is shown only when hasNoGoalBehind is false, that is, when a goal is
        // missed or behind.
        if(hasNoGoalBehind())
        {
            LOG.d("hasNoGoalBehind");
            return false;
        }

        if(!isTimeToShow())
        {
            LOG.d("isTimeToShow == false");
            return false;
        }

        LOG.d("Can be shown");
        return true;
    }

    @Override
    public NotificationId getId()
    {
        return NotificationId.GetPremium;
    }

    @Override
    public long getTimeToShow()
    {
        return 0;
    }

    @Override
    public void handleNotificationAction(Context context, PendingRequestCode pendingRequestCode, Intent intent)
    {
        LOG.d("Clicked: " + pendingRequestCode);

        // These are the request codes that show attaches to its pending intents; any other code is
        // ignored.
        switch (pendingRequestCode)
        {
            case GetPremium_Click:
                onClick(context);
                break;
            case GetPremium_Dismiss:
                onDismiss();
                break;
            case GetPremium_StopReminder:
                onStopReminderClick(context);
                break;
            default:
                break;
        }
    }

    public void onClick(Context context)
    {
        /* Cancel */
        GetPremiumNotification.cancel(context);

        /* Analytics */
        NotificationAnalyticsEvent
                .create(NotificationAnalyticsEvent.NotificationName.GetPremium)
                .tapContent();

        /* Update reminder */
        updateReminder();


        /* Start Free Trial Expired Dialog */
        Intent freeTrialDialogIntent = new Intent(context, FreeTrialLockAndLoadingExpiredDialog.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, as a notification handler's context may be.
        freeTrialDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(freeTrialDialogIntent);
    }

    @Override
    public void show(Context context, NotificationIntentCreator notificationManager)
    {
        /** BigTextStyle For multiline notifications  */
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle
                .setBigContentTitle(context.getString(R.string.get_premium_note_title))
                .bigText(context.getString(R.string.get_premium_note_message));

        // Each pending intent gets its own request code so that handleNotificationAction can tell
        // them apart.
        PendingIntent clickIntent = notificationManager.createPendingIntent(PendingRequestCode.GetPremium_Click);
        PendingIntent dismissIntent = notificationManager.createPendingIntent(PendingRequestCode.GetPremium_Dismiss);
        PendingIntent stopReminderIntent = notificationManager.createPendingIntent(PendingRequestCode.GetPremium_StopReminder);

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);
        // The delete intent fires when the user clears the notification, which leads to onDismiss;
        // auto-cancel removes it when it is tapped.
        builder
                .setContentTitle(context.getString(R.string.get_premium_note_title))
                .setContentText(context.getString(R.string.get_premium_note_message))
                .setAutoCancel(true)
                .setStyle(bigTextStyle)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(clickIntent)
                .setDeleteIntent(dismissIntent);

        // TODO icon for stop reminder
        builder.addAction(new NotificationCompat.Action(0, context.getString(R.string.note_stop_reminder), stopReminderIntent));
        // The "more" action reuses the click intent, so it behaves like tapping the notification
        // itself.
        builder.addAction(new NotificationCompat.Action(0, context.getString(R.string.note_more), clickIntent));
        Notification notification = builder.build();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // It is posted under the same id that cancel uses, so cancel removes it and a later show
        // replaces it.
        notificationManagerCompat.notify(this.getId().id, notification);


    }
}
