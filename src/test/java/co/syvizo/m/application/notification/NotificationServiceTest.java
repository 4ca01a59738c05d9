/*
 * Follows one notification check from request to rescheduling. checkForNotifications starts
 * NotificationService, the test feeds the captured start intent to the service by hand, and
 * afterwards no check is due and an alarm is scheduled.
 */
package co.syvizo.m.application.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.init.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Before
    public void setUp() throws Exception {
        FreshStart.run();
    }

    @Test
    public void updateChecksTheNotificationsAndArmsTheNextCheck() {
        Application app = RuntimeEnvironment.getApplication();
        // Started services are cleared so that the next one read can only be the start caused by
        // checkForNotifications.
        shadowOf(app).clearStartedServices();
        NotificationService.checkForNotifications(app, NotificationServiceTest.class);
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), update.getComponent().getClassName());

        NotificationService service = Robolectric.buildService(NotificationService.class, update).create().get();
        // Handling the same intent the app started reproduces the real start path, but
        // synchronously on the test thread.
        service.onHandleIntent(update);

        // Once a check has run, shouldCheckNotifications is false, and the following check must be
        // scheduled through AlarmManager.
        assertFalse(NotificationService.shouldCheckNotifications());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
