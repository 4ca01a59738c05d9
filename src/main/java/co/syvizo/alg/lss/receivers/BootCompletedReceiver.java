/*
 * Runs after the device finishes booting. It schedules a start of the lockscreen service through
 * AlarmManager ten minutes later and, when the checkpoints feature is enabled, re-creates one
 * alarm per unready checkpoint. Alarms set with AlarmManager do not survive a reboot, which is why
 * both are set here. Any other action is only logged.
 */
package co.syvizo.alg.lss.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;
import co.syvizo.alg.intent.AppToLssIntent;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.checkpoints.notification.CheckPointNotificationBroadCastReceiver;

import java.sql.SQLException;
import java.util.List;

public class BootCompletedReceiver extends UybBroadcastReceiver {

    public BootCompletedReceiver() {
        super(UybBroadcastReceiverIdent.BOOT_COMPLETED);
    }

    private final static LLog LOG = LLogImpl.getLogger(BootCompletedReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.i("onReceive( " + StringUtils.from(intent) + " )");

        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {            LOG.v("onReceive()");

            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Without AlarmManager nothing is scheduled, including checkpoints, because
            // rescheduleCheckpoints runs only in the else branch.
            if (alarm == null) {
                LOG.e("AlarmManager is NULL - how can this be.");
                LOG.e("Will NOT send this exception via MINT, too risky to use ANY external code in onBootReceiver");
            } else {

                //Receiving the call in 10min from now
                long triggerAt = System.currentTimeMillis() + 600000L;
                // RTC does not wake the device; if it is asleep at the trigger time, the service
                // start waits until it next wakes. FLAG_ONE_SHOT lets this PendingIntent be used
                // only once.
                alarm.set(AlarmManager.RTC, triggerAt, PendingIntent.getService(context, 0, new AppToLssIntent(context), PendingIntent.FLAG_ONE_SHOT));

                rescheduleCheckpoints(context);
            }

        } else {
            LOG.w("onReceive() with unexpected intent: " + intent.toString());
        }
    }

    private void rescheduleCheckpoints(Context context) {
        if (DevSwitches.CHECKPOINTS.isFeatureEnabled()) {
            try {
                // Initialises the application in background mode before the DAO is queried.
                ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Background);

                final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                final List<CheckPointItem> unready = CheckpointItemDao.getUnready();
                for (CheckPointItem checkPointItem : unready) {
                    PendingIntent pendingIntent = CheckPointNotificationBroadCastReceiver.getPendingIntent(context, checkPointItem.getId());
                    // Each alarm is due OFFSET_DISPLAY_TIME after the item was created on the
                    // device. For example, an item whose due time passed five minutes ago is moved
                    // to now + 120000 ms, two minutes out.
                    long timeToTrigger = checkPointItem.getCreatedAtDevice() + DevSwitches.CHECKPOINTS.OFFSET_DISPLAY_TIME;
                    if (timeToTrigger <= System.currentTimeMillis()) {
                        // start in 2 minutes if too late
                        timeToTrigger = System.currentTimeMillis() + 120000L;
                    }
                    // RTC again, so these alarms also wait for the device to wake.
                    alarmManager.set(AlarmManager.RTC, timeToTrigger, pendingIntent);
                }


                LOG.i(unready.size() + " items have been added to alarmmanager");
            } catch (SQLException e) {
                // A SQLException is reported, not rethrown, so the boot receiver still returns
                // normally.
                ExceptionHandler.logAndSendException(e);
            }
        } else {
            LOG.w("Won't reschedule checkpoints! Feature is offline!");
        }
    }
}
