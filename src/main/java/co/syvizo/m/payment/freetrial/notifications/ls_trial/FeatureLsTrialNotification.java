/*
 * Decides when to post a notification that leads to the free-trial dialog for the loading-screen
 * and lock-screen add-ons, builds that notification, and handles its actions. canBeShown gates
 * posting on premium status, a stored stop flag, earlier activity of either trial, and a 48-hour
 * wait. show then picks reminder or first-time texts depending on whether an interaction time has
 * been stored. Taps, dismissals and the stop action come back through handleNotificationAction,
 * which writes that interaction time or the stop flag to preferences. Those two preference values
 * are the only state shared between the posting side and the handling side.
 */
package co.syvizo.m.payment.freetrial.notifications.ls_trial;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import co.syvizo.m.notification.SemperNotificationBuilder;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.PaymentFeature;
import co.syvizo.m.payment.dialogs.FreeTrialLockAndLoadingDialog;
import co.syvizo.m.payment.freetrial.FreeTrial;
import co.syvizo.m.payment.freetrial.FreeTrialStatus;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;

public class FeatureLsTrialNotification implements NotificationHandler {
    private static final LLog LOG = LLogImpl.getLogger(FeatureLsTrialNotification.class);

    /**
     * Static so other code can remove the notification without an instance; it uses the same id
     * that show passes to notify, so it removes exactly that notification.
     */
    public static void cancel(Context context) {
        NotificationManagerCompat.from(context).cancel(NotificationId.FeatureLsTrial.id);
    }

    /**
     * Returns the reminder wording once the user has interacted before, and the first-time wording
     * otherwise.
     */
    @NonNull
    private String getMessage(Context context, boolean isReminder) {
        return context.getString(isReminder ? R.string.feature_ls_trial_note_message_reminder : R.string.feature_ls_trial_note_message);
    }

    private static FreeTrialStatus getStatusFor(PaymentFeature feature) throws SQLException {
        return FreeTrial.getFor(feature).getStatus();
    }

    @NonNull
    private String getTitle(Context context, boolean isReminder) {
        return context.getString(isReminder ? R.string.feature_ls_trial_note_title_reminder : R.string.feature_ls_trial_note_title);
    }

    /**
     * Defaults to false, so reminders keep coming until onStopReminderClick writes true; nothing
     * here ever sets it back.
     */
    public static boolean isStopped() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.FEATURE_LS_TRIAL_NOTE_STOPPED, false);
    }

    /**
     * The wait starts from whichever is later, the last interaction or the first app start, so a
     * fresh install also waits before the first post.
     */
    private static boolean isTimeToShow() {
        long now = System.currentTimeMillis();
        long lastInteractionTime = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.FEATURE_LS_TRIAL_NOTE_TIME_INTERACTED, 0L);

        LOG.d("First seen.");
        long firstSeenTime = lastInteractionTime;
        // With no interaction stored the value is 0, so the first start time wins: started at T,
        // the notification may appear once now > T + 172800000; after a dismissal at D > T it
        // waits until D + 172800000.
        firstSeenTime = Math.max(firstSeenTime, ProxyPreferences.getAppFirstStartTimeMillis());
        // show again 48 hours after the last interaction or the first app start
        boolean isTimeToShow = now > (firstSeenTime + 172800000L);
        LOG.d("isTimeToShow = " + isTimeToShow);

        return isTimeToShow;
    }

    /**
     * True when either trial has been active at some point, checking loading first; the result
     * equals load || lock.
     */
    private static boolean isTrialOverOrInUse() {
        LOG.v("isTrialOverOrInUse()");

        boolean load = FreeTrial.wasActive(PaymentFeature.ADDON_LOADING_SCREEN);
        boolean lock = FreeTrial.wasActive(PaymentFeature.ADDON_LOCK_SCREEN);

        LOG.v("loadWasActive == " + load + ", lockWasActive == " + lock);

        return load ? true : lock;
    }

    /**
     * Stores the interaction time first, so the next post waits 48 hours and uses reminder texts.
     * It then removes the notification before opening the dialog.
     */
    private void onClick(Context context) {
        updateReminder();
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.FeatureLsTrial).tapContent();
        cancel(context);
        Intent intent = new Intent(context, FreeTrialLockAndLoadingDialog.class);
        // NEW_TASK is required by Android when an activity is started from a context that is not
        // an Activity, as happens when this runs from a notification action.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets the persistent flag that makes canBeShown return false from then on; the interaction
     * time is left unchanged.
     */
    private void onStopReminderClick(Context context) {
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.FeatureLsTrial).stopped();
        cancel(context);
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.FEATURE_LS_TRIAL_NOTE_STOPPED, true );
    }

    /**
     * Static and public so code outside the notification can also restart the 48-hour wait and
     * switch later posts to reminder texts.
     */
    public static void updateReminder() {
        LOG.d("updateReminder()");
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.FEATURE_LS_TRIAL_NOTE_TIME_INTERACTED, System.currentTimeMillis());
    }

    /**
     * Checks run in order and the first failing one returns false. Only a non-premium user who has
     * not stopped reminders, has not used either trial, and has waited long enough passes.
     */
    @Override
    public boolean canBeShown() {
        LOG.d("canBeShown()");
        if (Payment.isPremium()) {
            LOG.d("is premium");
            return false;
        }

        if (isStopped()) {
            LOG.d("isStopped");
            return false;
        }

        if (isTrialOverOrInUse()) {
            LOG.d("isTrialOverOrInUse");
            return false;
        }

        if (isTimeToShow() == false) {
            LOG.d("isTimeToShow == false");
            return false;
        }

        return true;
    }

    @Override
    public NotificationId getId() {
        return NotificationId.FeatureLsTrial;
    }

    @Override
    public long getTimeToShow() {
        // Returns a fixed zero; no scheduling value is derived from preferences here.
        return 0;
    }

    /**
     * Codes other than these three fall through the switch and are ignored. A dismissal only
     * records the time, which restarts the 48-hour wait without stopping future reminders.
     */
    @Override
    public void handleNotificationAction(Context context, PendingRequestCode pendingRequestCode, Intent intent) {
        switch (pendingRequestCode) {
            case FeatureLsTrial_Click:
                onClick(context);
                break;
            case FeatureLsTrial_Dismiss:
                updateReminder();
                NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.FeatureLsTrial).deleted();
                break;
            case FeatureLsTrial_StopReminder:
                onStopReminderClick(context);
                break;
        }
    }

    @Override
    public void show(Context context, NotificationIntentCreator notificationIntentCreator) {

        long lastInteractionTime = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.FEATURE_LS_TRIAL_NOTE_TIME_INTERACTED, 0L);
        // Any stored interaction time, whether from a tap or a dismissal, turns every later post
        // into a reminder.
        boolean isReminder = (lastInteractionTime > 0L);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle
                .setBigContentTitle(getTitle(context, isReminder))
                .bigText(getMessage(context, isReminder))
        ;

        // The same click intent serves both the body tap and the "more" action below, so both go
        // through onClick.
        PendingIntent clickIntent = notificationIntentCreator.createPendingIntent(PendingRequestCode.FeatureLsTrial_Click);
        PendingIntent deleteIntent = notificationIntentCreator.createPendingIntent(PendingRequestCode.FeatureLsTrial_Dismiss);

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);
        builder
                .setContentTitle(getTitle(context, isReminder))
                .setContentText(getMessage(context, isReminder))
                .setAutoCancel(true)
                .setStyle(bigTextStyle)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(clickIntent)
                .setDeleteIntent(deleteIntent)
        ;

        if (isReminder) {
            // The stop action is offered only on reminders, so a first-time post can only be
            // tapped or dismissed.
            PendingIntent stopReminderIntent = notificationIntentCreator.createPendingIntent(PendingRequestCode.FeatureLsTrial_StopReminder);
            builder.addAction(new NotificationCompat.Action(0, context.getString(R.string.note_stop_reminder), stopReminderIntent));
        }
        builder.addAction(new NotificationCompat.Action(0, context.getString(R.string.note_more), clickIntent));

        Notification notification = builder.build();
        // Auto-cancel removes the notification on a body tap, while action buttons rely on cancel
        // in the click handlers.
        NotificationManagerCompat.from(context).notify(getId().id, notification);
    }
}
