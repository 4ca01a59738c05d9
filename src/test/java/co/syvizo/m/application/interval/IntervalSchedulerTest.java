/*
 * Runs IntervalScheduler's onHandleIntent on a service built by Robolectric. It checks the alarm
 * set for IntervalReceiver together with the time stored in LAST_SCHEDULED_INTERVAL_TIMESTAMP. A
 * stored zero gives an hour from now, a future time is kept as it is, and a past time is replaced
 * by one more than 23 hours ahead.
 */
package co.syvizo.m.application.interval;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntervalSchedulerTest {

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The app sets other alarms of its own (e.g. the TTS shutdown check), so pick the receiver's. */
    private static ShadowAlarmManager.ScheduledAlarm intervalAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // getSavedIntent gives the Intent wrapped by the alarm's PendingIntent. Intents
            // without a component are skipped, and the first alarm aimed at IntervalReceiver is
            // returned.
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            if (saved.getComponent() != null && IntervalReceiver.class.getName().equals(saved.getComponent().getClassName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + IntervalReceiver.class.getSimpleName());
    }

    private static void runScheduler() {
        // onHandleIntent is called on the test thread with an empty Intent, so scheduling runs
        // synchronously before the next line.
        Robolectric.buildService(IntervalScheduler.class).create().get().onHandleIntent(new Intent());
    }

    @Test
    public void firstRunSetsAnAlarmForTheReceiverInAnHour() {
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.LAST_SCHEDULED_INTERVAL_TIMESTAMP, 0L);
        long before = System.currentTimeMillis();
        runScheduler();

        long stored = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.LAST_SCHEDULED_INTERVAL_TIMESTAMP, 0L);
        // The alarm's trigger time must equal the stored value, so the preference and the alarm
        // cannot drift apart.
        assertEquals(stored, intervalAlarm().triggerAtTime);
        // Bounded by the clock on both sides: with before = t, the stored time must lie between t
        // + 1 h and the time after the run + 1 h, which allows for time passing during the call.
        assertTrue(stored >= before + TimeValueUtils.ONE_HOUR && stored <= System.currentTimeMillis() + TimeValueUtils.ONE_HOUR);
    }

    @Test
    public void pendingTimeIsKeptAndAnExpiredOneMovesADayAhead() {
        long future = System.currentTimeMillis() + TimeValueUtils.FIVE_HOURS;
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.LAST_SCHEDULED_INTERVAL_TIMESTAMP, future);
        runScheduler();
        assertEquals(future, intervalAlarm().triggerAtTime);

        // 1000 ms after the epoch is long past, so it stands for an expired time.
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.LAST_SCHEDULED_INTERVAL_TIMESTAMP, 1000L);
        runScheduler();
        long stored = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.LAST_SCHEDULED_INTERVAL_TIMESTAMP, 0L);
        // Only the lower bound is checked: the new time must be more than 23 hours after now.
        assertTrue(stored > System.currentTimeMillis() + 23 * TimeValueUtils.ONE_HOUR);
    }
}
