/*
 * Static helpers that start or update the lockscreen service and arm a wake-up alarm that starts
 * it again one minute later.
 */
package co.syvizo.modules.lss.misc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.ccc.intents.lss.AppToServiceIntent;
import co.syvizo.modules.lss.service.LockScreenService;

public class LockscreenServiceControl {

    private static final int ID_PENDING_ALARM = 994234;

    public static void updateOrStartLockScreenService(Context context) {
        context.startService(new AppToServiceIntent(context));
    }

    /**
     * Uses a fixed request code with FLAG_UPDATE_CURRENT, so repeated calls reuse one
     * PendingIntent. AlarmManager.set then replaces the earlier alarm instead of adding another.
     */
    public static void restartTrigger(Context context) {
        Intent intent = new Intent(context, LockScreenService.class);

        PendingIntent pending = PendingIntent.getService(context,
                ID_PENDING_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP wakes the device. 60 * 1000 ms is one minute from now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, pending);
    }

}
