/*
 * Checks three parts of the background sync against Robolectric's Android shadows: a connectivity
 * broadcast starts BackgroundService, the scheduler registers an hourly repeating alarm, and
 * Jackson reads batch and register replies into the response classes. Each test takes the shared
 * test Application from RuntimeEnvironment and inspects what its shadow recorded. The assertions
 * therefore read the started-service queue or the alarm queue, not anything the service does
 * afterwards. The mapper test turns off all auto-detection, so Jackson binds only the properties
 * that the response classes mark explicitly.
 */
package co.syvizo.m.sync;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import co.syvizo.m.application.services.BackgroundService;
import co.syvizo.m.comm.rest.api.base.RegisterResponse;
import co.syvizo.m.sync.misc.ConnectivityChangeBroadcastReceiver;
import co.syvizo.m.sync.response.BatchResponse;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTriggerTest {

    @Test
    public void aConnectivityChangeStartsTheBackgroundSync() {
        Application app = RuntimeEnvironment.getApplication();
        // the application starts its own services on create
        shadowOf(app).clearStartedServices();

        // The receiver is called directly with a bare CONNECTIVITY_ACTION intent that has no
        // extras, so no manifest registration or broadcast delivery is involved.
        new ConnectivityChangeBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // getNextStartedService takes the oldest recorded start. The queue was cleared above, so
        // this start can only come from the receiver. If nothing was started, the value is null
        // and getComponent throws.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theIntervalSchedulerSetsARepeatingAlarmForTheService() {
        Application app = RuntimeEnvironment.getApplication();

        BackgroundService.scheduleBackgroundService(app);

        // The shadow AlarmManager records alarms instead of passing them to the system. The next
        // alarm must come from scheduleBackgroundService and repeat every INTERVAL_HOUR, which is
        // 3,600,000 ms.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
    }

    @Test
    public void batchRepliesMapEachEntityResultTheWayTheClientReadsThem() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);

        BatchResponse batch = mapper.readValue("{\"responses\":[{\"code\":204},"
                + "{\"code\":400,\"body\":{\"error\":{\"code\":2,\"message\":\"invalid\"}}}]}", BatchResponse.class);
        RegisterResponse register = mapper.readValue("{\"id\":5,\"privateKey\":\"\"}", RegisterResponse.class);

        assertEquals(204, batch.getResponses()[0].getCode());
        // The first entry has no body in its JSON, so getBody stays null. The second entry nests
        // error.code 2 two levels down, under body and then error.
        assertNull(batch.getResponses()[0].getBody());
        assertEquals(2, batch.getResponses()[1].getBody().getError().getCode());
        assertTrue(register.hasNoPrivateKey());
    }
}
