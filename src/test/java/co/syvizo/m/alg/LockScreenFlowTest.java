/*
 * Exercises the lock-screen entry chain on a Robolectric application. LockScreenService reacts to
 * screen off by sending the show action, and MainBroadcastReceiver turns that action into a start
 * of LockscreenActivity. BootCompletedReceiver counts boots and schedules the service with
 * AlarmManager. setUp leaves each test with the lock add-on installed, no pause and an empty queue
 * of started activities, so a null from nextStarted means the receiver started nothing. The pause
 * test changes one condition at a time to show that each one blocks the start on its own.
 */
package co.syvizo.m.alg;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.activities.LockscreenActivity;
import co.syvizo.m.alg.lss.receivers.BootCompletedReceiver;
import co.syvizo.m.alg.lss.receivers.MainBroadcastReceiver;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock screen's way in: the service turns screen off into the show broadcast, the receiver
 * opens the puzzle screen unless the pause or a missing add-on says no, and a reboot schedules
 * the service again.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenFlowTest {

    /**
     * Action the service broadcasts and the receiver handles; matched by string equality against
     * each sent broadcast.
     */
    private static final String SHOW = "co.syvizo.modules.lss.LOCKSCREEN_SHOW_ACTION";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs tasks already posted to the main looper before this test's own state is set.
        ShadowLooper.idleMainLooper();
        AddOnIdentifier.LOCK.setInstalled();
        new MiluPause().disablePause(app);
        // Drops activity starts left over from start-up, so the queue holds only what the test
        // causes.
        shadowOf(app).clearNextStartedActivities();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffSendsShowAndTheReceiverOpensTheLockscreen() {
        // The service is created and started before the screen-off broadcast is sent; the looper
        // is then idled so queued work runs.
        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();

        Intent show = null;
        // Scans every broadcast the app sent and keeps the last one with the show action.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (SHOW.equals(sent.getAction())) {
                show = sent;
            }
        }
        assertNotNull("screen off gives the show broadcast", show);

        // Calls the receiver directly with the captured intent instead of relying on broadcast
        // delivery.
        new MainBroadcastReceiver().onReceive(app, show);
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(LockscreenActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pauseAndMissingAddOnKeepTheLockscreenAway() {
        // A one-hour pause: 60 * 60 * 1000 = 3,600,000 ms.
        new MiluPause().enablePause(60 * 60 * 1000L, app);
        new MainBroadcastReceiver().onReceive(app, new Intent(SHOW));
        assertNull("paused", nextStarted());

        // The pause is cleared before the add-on is removed, so the second null comes from the
        // missing add-on alone.
        new MiluPause().disablePause(app);
        AddOnIdentifier.LOCK.setUninstalled();
        new MainBroadcastReceiver().onReceive(app, new Intent(SHOW));
        assertNull("add-on not installed", nextStarted());

        // Reinstalling shows the same call starts the lock screen once both conditions allow it.
        AddOnIdentifier.LOCK.setInstalled();
        new MainBroadcastReceiver().onReceive(app, new Intent(SHOW));
        assertNotNull(nextStarted());
    }

    @Test
    public void bootCountsAndSchedulesTheService() {
        // Read before the receiver runs, so the check is an increase of one from any starting
        // count.
        int before = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.BOOT_COMPLETED_COUNT);
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(before + 1, ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.BOOT_COMPLETED_COUNT));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        boolean serviceAlarm = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // Each alarm's PendingIntent is unwrapped to its saved intent. An alarm counts only if
            // it targets LockScreenService by class name; a null component is passed over.
            Intent target = shadowOf(alarm.operation).getSavedIntent();
            serviceAlarm |= target.getComponent() != null
                    && LockScreenService.class.getName().equals(target.getComponent().getClassName());
        }
        assertTrue(serviceAlarm);
    }
}
