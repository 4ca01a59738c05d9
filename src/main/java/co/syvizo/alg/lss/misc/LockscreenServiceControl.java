/*
 * Static helpers that start the lockscreen service. One starts it at once with an AppToLssIntent.
 * The other two schedule a start through AlarmManager: 60 seconds later for a bare service intent,
 * or 5 seconds later for an intent carrying a debug command. Both scheduled starts use the same
 * PendingIntent request code.
 */
package co.syvizo.alg.lss.misc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.alg.intent.AppToLssIntent;
import co.syvizo.alg.intent.LssDebugCommand;
import co.syvizo.m.alg.lss.service.LockScreenService;

public class LockscreenServiceControl {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenServiceControl.class);
    private static final int ID_PENDING_ALARM = 994234;

    public static void updateOrStartLockScreenService(Context context) {
        LOG.d("updateOrStartLockScreenService()");

        AppToLssIntent intent = new AppToLssIntent(context);
        context.startService(intent);
    }


    public static void restartTrigger(Context context) {

        LOG.v("restartTrigger()");
        Intent intent = new Intent(context, LockScreenService.class);
        // Shares ID_PENDING_ALARM with sendDebugCommandDelayed. Intent.filterEquals ignores
        // extras, so matching intents resolve to one PendingIntent, and the later set call
        // replaces any alarm still pending from either method.
        PendingIntent pending = PendingIntent.getService(context, ID_PENDING_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Execute in 60 Seconds
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes a sleeping device when the alarm fires, 60000 ms after the current
        // wall-clock time.
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000L, pending);
    }


    public static void sendDebugCommandDelayed(Context context, LssDebugCommand command) {

        LOG.i("sendDebugCommandDelayed( context, " + command +" )");

        Intent intent = new Intent(context, LockScreenService.class);
        command.putInto(intent);

        // FLAG_UPDATE_CURRENT writes this command's extras into an existing matching
        // PendingIntent, so only the latest command is delivered.
        PendingIntent pending = PendingIntent.getService(context, ID_PENDING_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Execute in 5 Seconds
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000L, pending);
    }
}
