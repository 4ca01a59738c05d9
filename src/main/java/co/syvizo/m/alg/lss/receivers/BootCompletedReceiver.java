/*
 * On BOOT_COMPLETED, records the boot time and increments a boot counter in preferences. It then
 * sets a one-shot alarm to start LockScreenService ten minutes later and sets one alarm for an
 * unready checkpoint notification. handleBoot runs these steps in that order, and only the
 * checkpoint step catches exceptions, so a failure there leaves the first two steps done. A
 * broadcast that arrives before isApplicationReady() is true is passed to reschedule and not
 * handled here.
 */
package co.syvizo.m.alg.lss.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.checkpoints.notification.CheckPointNotificationBroadCastReceiver;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Operations after boot:
 * - Store boot time and count
 * - Schedule the lock screen service
 * - Reschedule the next checkpoint notification
 */
public class BootCompletedReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(BootCompletedReceiver.class, true);

    public BootCompletedReceiver() {
        super(BootCompletedReceiver.class.getSimpleName());
    }

    private void handleBoot(Context context) {
        LOG.v("handleBoot");
        storeBootCompleted();
        scheduleLockscreenService(context);
        rescheduleCheckpoint(context);
    }

    private void rescheduleCheckpoint(Context context) {
        LOG.v("rescheduleCheckpoint");

        try {
            boolean showNotifications = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_CHECKPOINT_NOTIFICATIONS, true);
            // The preference defaults to true, so notifications are rescheduled unless the
            // preference was set to false.
            if (showNotifications == false) {
                return;
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            CheckPointItem retrieved = null;
            List<CheckPointItem> uncompletedChecks = CheckpointItemDao.getUnready();

            // The first unready item seeds the pick; a later item replaces it only if it is
            // scheduled earlier and isScheduleAfter returns true for now plus 60000 ms, one
            // minute. Example: with items at now+10 min and then now+5 min, the first becomes the
            // pick, and the second replaces it only when that check passes for it. An empty list
            // leaves the pick null and sets no alarm.
            for (CheckPointItem item : uncompletedChecks) {
                if (retrieved == null) {
                    retrieved = item;
                }

                CheckPointItem current = retrieved;
                if (current.getScheduleTimestamp() > item.getScheduleTimestamp() && item.isScheduleAfter(System.currentTimeMillis() + 60000)) {
                    retrieved = item;
                }
            }

            if (retrieved != null) {
                PendingIntent pendingIntent = CheckPointNotificationBroadCastReceiver.getPendingIntent(context, retrieved.getId());
                // Only the one chosen item gets an alarm; AlarmManager.RTC fires at its wall-clock
                // timestamp without waking a sleeping device.
                alarmManager.set(AlarmManager.RTC, retrieved.getScheduleTimestamp(), pendingIntent);
            }

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

    }

    private void scheduleLockscreenService(Context context) {
        LOG.v("scheduleLockscreenService");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 600000 ms is ten minutes after the boot broadcast is handled.
        long firstInterval = System.currentTimeMillis() + 600000L;

        LOG.v("" + LockScreenService.class.getSimpleName());
        Intent serviceIntent = new Intent(context, LockScreenService.class);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, which matches the single set()
        // alarm.
        PendingIntent servicePendingIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_ONE_SHOT);
        alarmManager.set(AlarmManager.RTC, firstInterval, servicePendingIntent);
    }

    private void storeBootCompleted() {
        LOG.v("storeBootCompleted");
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BOOT_COMPLETED_LAST, System.currentTimeMillis());
        ProxyPreferences.incIntPreference(APP_PREFERENCE.BOOT_COMPLETED_COUNT);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        if (isApplicationReady() == false) {
            reschedule(intent);
            return;
        }

        LOG.i("onReceive( " + StringUtils.from(intent) + " )");

        String action = intent.getAction();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            LOG.d("ACTION_BOOT_COMPLETED");
            handleBoot(context);
        } else {
            LOG.w("onReceive() with unexpected intent: " + intent.toString());
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }
}
