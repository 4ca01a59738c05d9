/*
 * Reacts to the boot-completed broadcast in two ways. It schedules the lockscreen service to start
 * ten minutes later, and it re-arms a notification alarm for each checkpoint that is not ready
 * yet. onReceive first checks the context and the action, then arms the service alarm, then calls
 * rescheduleCheckpoints. rescheduleCheckpoints initialises the application in background mode
 * before it reads the checkpoints from the database. A missing AlarmManager is only logged, and
 * the checkpoints are then left unscheduled too.
 */
package co.syvizo.modules.lss.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import co.syvizo.database.dao.CheckPointItemDao;
import co.syvizo.database.model.CheckPointItem;
import co.syvizo.exceptions.ContextNullInOnReceiveException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.ccc.intents.lss.AppToServiceIntent;
import co.syvizo.modules.checkpoints.notification.CheckPointNotificationBroadCastReceiver;
import co.syvizo.modules.log.LLogExternal;
import co.syvizo.modules.support.application.ApplicationInitHelper;

import java.sql.SQLException;
import java.util.List;

public class BootCompletedReceiver extends BroadcastReceiver {

    private final static LLogExternal LOG = LLogExternal.getLogger(BootCompletedReceiver.class);

    /**
     * Ten minutes: 600 * 1000 ms.
     */
    private static final int DELAY_IN_MILLIS = 600 * 1000;

    /**
     * Received on Intent.ACTION_BOOT_COMPLETED
     * Schedules the start of the lockscreen service
     *
     * @param context Context to start the service from and access AlarmManager
     * @param intent Only used for extracting the Intent.ACTION_BOOT_COMPLETED
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                LOG.v("onReceive()");

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                if (alarmManager == null) {
                    LOG.e("AlarmManager is NULL - how can this be.");
                    LOG.e("Will NOT send this exception via MINT, too risky to use ANY external code in onBootReceiver");
                } else {
                    //schedule the start in 10 mins
                    long whenInMillis = System.currentTimeMillis() + DELAY_IN_MILLIS;

                    // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Plain RTC does not
                    // wake the device, so the start can wait until the device is next awake.
                    PendingIntent pendingI = PendingIntent.getService(context, 0, new AppToServiceIntent(context), PendingIntent.FLAG_ONE_SHOT);
                    alarmManager.set(AlarmManager.RTC, whenInMillis, pendingI);

                    // Only reached when AlarmManager was available above.
                    rescheduleCheckpoints(context);
                }
            } else {
                LOG.w("onReceive() with unexpected intent: " + intent.toString());
            }
        } else {
            ExceptionHandler.logAndSendException(new ContextNullInOnReceiveException(BootCompletedReceiver.class));
        }
    }

    private void rescheduleCheckpoints(Context context) {
        try {
            // Runs before CheckPointItemDao is queried below; it is the only setup this receiver
            // does before using the database.
            ApplicationInitHelper.onCreate(context, ApplicationInitHelper.CallOrigin.Background);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            List<CheckPointItem> items = CheckPointItemDao.itemsNotReadyYet();

            for (CheckPointItem item : items) {
                PendingIntent pi = CheckPointNotificationBroadCastReceiver.getPendingIntent(context, item.getId());

                // Each item fires one day after it was created on the device. If that moment has
                // passed, for example for an item created 30 hours ago, it fires two minutes from
                // now instead.
                long inTwoMinutes = System.currentTimeMillis() + (DateUtils.MINUTE_IN_MILLIS * 2);
                long triggerAt = item.getCreatedAtDevice() + DateUtils.DAY_IN_MILLIS;

                if (triggerAt <= System.currentTimeMillis()) {
                    triggerAt = inTwoMinutes;
                }

                // RTC, so the alarm waits until the device is awake.
                alarmManager.set(AlarmManager.RTC, triggerAt, pi);
            }

            LOG.i(items.size() + " items have been added to alarmmanager");
        } catch (SQLException e) {
            // Only SQLException is caught. It is reported, and the remaining items are not
            // scheduled because the loop is left.
            ExceptionHandler.logAndSendException(e);
        }
    }
}
