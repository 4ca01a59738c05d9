/*
 * Gates and schedules the rate-app and share-app notifications. canScheduleNotifications passes
 * only after at least 50 rounds and once the FIRST_START preference exists.
 * scheduleNecessaryNotifications does not check that gate itself. It sets a one-shot wall-clock
 * alarm for each notification that has not been shown yet, with the trigger time and broadcast
 * supplied by the notification class.
 */
package co.syvizo.m.home.misc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.rate.RateAppNotification;
import co.syvizo.m.notification.share.ShareAppNotification;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public final class NotificationHelper {
    private static final LLog LOG = LLogImpl.getLogger(NotificationHelper.class, true);

    private NotificationHelper() { }


    public static boolean canScheduleNotifications() {
        // Example: with 49 rounds this returns false whatever the preferences hold; with 50 it
        // goes on to the FIRST_START check.
        long totalRounds = RoundDao.getTotalNumberOfUnlockedLoadAndLockscreen();
        if(totalRounds < 50L) {
            LOG.v("Schedule after min round count, not immediately");
            return false;
        }

        return ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.FIRST_START);
    }


    public static void scheduleNecessaryNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // A notification that was already shown is skipped, so it is never scheduled again.
        if(! RateAppNotification.wasShown()) {
            scheduleRateAppNote(context, alarmManager);
        } else {
            LOG.i("RateAppNotification, was already shown.");
        }

        if(! ShareAppNotification.wasShown()) {
            scheduleShareAppNote(context, alarmManager);
        } else {
            LOG.i("ShareAppNotification, was already shown.");
        }


    }

    private static void scheduleRateAppNote(Context context, AlarmManager alarmManager) {
        PendingIntent pendingIntent = RateAppNotification.getAlarmPendingBroadcast(context);
        // RTC uses wall-clock time and does not wake the device. set replaces any pending alarm
        // with an equal PendingIntent, so repeated calls reschedule rather than stack.
        alarmManager.set(AlarmManager.RTC, RateAppNotification.getTriggerTime(), pendingIntent);
    }

    private static void scheduleShareAppNote(Context context, AlarmManager alarmManager) {
        PendingIntent pendingIntent = ShareAppNotification.getAlarmPendingBroadcast(context);
        alarmManager.set(AlarmManager.RTC, ShareAppNotification.getTriggerTime(), pendingIntent);
    }
}
