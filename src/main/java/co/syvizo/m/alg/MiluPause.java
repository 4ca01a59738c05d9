/*
 * Keeps a pause that lasts until an absolute end time, reports how much of it is left, and
 * arranges a wake-up of LockScreenService shortly after it ends. enablePause and disablePause both
 * go through setAndSavePause. That method stores the end time in the preferences, or only in a
 * field once enableUnitTestMode has turned persistence off, and then schedules or cancels the
 * alarm. Readers such as isActive go through getPauseTimestamp, which reads from the same store,
 * so with persistence on a pause set by one instance is seen by another.
 */
package co.syvizo.m.alg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.VisibleForTesting;

import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.alg.misc.LockscreenServiceCommand;
import co.syvizo.m.alg.misc.TestAwareLogger;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class MiluPause {

    private static final LLog LOG = LLogImpl.getLogger(MiluPause.class, true);

    /**
     * A fixed request code makes scheduling and cancelling build matching PendingIntents, so a new
     * pause replaces the earlier alarm instead of adding a second one.
     */
    private static final int ALARM_ID = 82346;

    /**
     * Pause end in epoch milliseconds, where 0 means no pause. In persistent mode
     * getPauseTimestamp reads the preference, not this field.
     */
    private long pauseTimestamp;

    private boolean wakeUpDisabledForTests;

    private boolean usePersistence;

    private TestAwareLogger log;

    // c'tor
    public MiluPause() {
        this.log = new TestAwareLogger(LOG);
        this.usePersistence = true; // Per default save to Prefs
    }

    private void cancelWakeUpAlarmForLockscreen(Context context) {
        LOG.v("cancelWakeUpAlarmForLockscreen");

        if (wakeUpDisabledForTests) {
            log.i("wakeUpDisabledForTests");
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createPendingIntentForServiceWakeup(context));
    }

    /**
     * The intent carries a Check_Lockscreen command; FLAG_UPDATE_CURRENT keeps the same
     * PendingIntent identity while refreshing its extras.
     */
    private PendingIntent createPendingIntentForServiceWakeup(Context context) {
        log.v("createPendingIntentForServiceWakeup");
        Intent intentToCheckLockscreenService = new Intent(context, LockScreenService.class);
        LockscreenServiceCommand lockscreenServiceCommand = new LockscreenServiceCommand(LockscreenServiceCommand.CmdType.Check_Lockscreen);
        lockscreenServiceCommand.putInto(intentToCheckLockscreenService);

        return PendingIntent.getService(context, ALARM_ID, intentToCheckLockscreenService, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns pause timestamp either from shared preference
     * or from MiluPauses internals
     */
    private long getPauseTimestamp() {

        log.v("getPauseTimestamp");
        long pauseTimestamp ;

        if (this.usePersistence) {

            log.v("using preference");
            pauseTimestamp = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_MILU_PAUSE_TIMESTAMP, 0L);
            log.d("pauseTimestamp = " + TimeValueUtils.getForTimestamp_ShortTimeString(pauseTimestamp));
        } else {

            log.v("using local variable");
            pauseTimestamp = this.pauseTimestamp;
        }

        return pauseTimestamp;
    }

    private void scheduleWakeUpAlarmForLockscreen(Context context) {

        log.v("scheduleWakeUpAlarmForLockscreen");

        if (wakeUpDisabledForTests) {
            log.i("wakeUpDisabledForTests!");
            return;
        } else {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Reads the field, which setAndSavePause assigns just before calling this; the check
            // fires one minute after the pause ends.
            long nextCheckTime = pauseTimestamp + 60 * 1000; // 60k == 1min

            // From KitKat on, plain set() may be deferred by the system, so setExact keeps the
            // wake-up close to the end time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextCheckTime, createPendingIntentForServiceWakeup(context));
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextCheckTime, createPendingIntentForServiceWakeup(context));
            }

        }


    }

    /**
     * An end time of 0 turns the pause off and schedules nothing. The selected-once flag is set on
     * every persistent write, a disable included. Without persistence no alarm is scheduled at
     * all.
     */
    private void setAndSavePause(long newPauseTimestamp, Context context) {
        log.v("setAndSavePause( " + newPauseTimestamp + " )");
        this.pauseTimestamp = newPauseTimestamp;

        if (this.usePersistence) {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_MILU_PAUSE_TIMESTAMP, newPauseTimestamp);
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_MILU_PAUSE_SELECTED_ONCE, true);

            if (newPauseTimestamp > 0) {
                this.scheduleWakeUpAlarmForLockscreen(context);
            }
        } else {
            log.w("usePersistence == false, new timestamp only stored locally.");
        }
    }


    public void disablePause(Context context) {
        log.d("disablePause()");
        setAndSavePause(0, context);

        this.cancelWakeUpAlarmForLockscreen(context);
    }

    /**
     * The end time counts from now, so 600000 ms started at time T ends at T + 600000; zero or
     * negative durations throw.
     */
    public void enablePause(long durationInMilliseconds, Context context) {
        log.v("enablePause(" + TimeValueUtils.createGoodReadStringFromDuration(durationInMilliseconds) + ")");

        if (durationInMilliseconds <= 0) {
            throw new IllegalStateException("Milu pause <= 0");
        }

        // Determine future pause target
        long pauseTimestamp = System.currentTimeMillis() + durationInMilliseconds;

        // Persist
        setAndSavePause(pauseTimestamp, context);

        log.d("Milu pause active until: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(pauseTimestamp));
    }

    @VisibleForTesting
    public void enableUnitTestMode() {
        this.usePersistence = false;
        this.wakeUpDisabledForTests = true;
        log.enableLog(false);
    }

    /**
     *
     * @return
     * Left milliseconds, if greater zero, the pause mode is still active.
     *
     */
    public long getLeftPauseTimeInMillis() {
        log.v("getLeftPauseTimeInMillis");

        long currentPauseTimestamp = getPauseTimestamp();
        long delta = currentPauseTimestamp - System.currentTimeMillis();
        // Past end times, and the 0 written by disablePause, clamp to 0, which isInactive treats
        // as no pause.
        if (delta < 0) {
            delta = 0;
        }

        log.d("Current time until pause end: " + TimeValueUtils.createGoodReadStringFromDuration(delta));
        return delta;
    }

    public boolean isActive() {
        return !isInactive();
    }

    /**
     *
     * @return
     * Return true, if the pause mode is inactive
     *
     */
    public boolean isInactive() {

        boolean isInactive = false;
        // getLeftPauseTimeInMillis never returns a negative value, so equality with 0 covers every
        // expired or disabled pause.
        if (this.getLeftPauseTimeInMillis() == 0) {
            isInactive = true;
        }

        log.d("isActive = " + !isInactive);
        return isInactive;
    }
}
