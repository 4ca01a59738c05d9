package co.syvizo.m.classroom;

import android.app.NotificationManager;
import android.content.Context;

import co.syvizo.ServerStandIn;
import co.syvizo.m.application.migration.MigrationPool;
import co.syvizo.m.classroom.database.PendingSemperClass;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.tasks.ClassBulkUpdateTask;
import co.syvizo.m.classroom.sync.requests.tasks.ClassCreateTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.preferences.android.IntegerPreference;
import co.syvizo.m.synchronization.spice.AnonRegisterSpiceRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bulk update of the user's classes against the server stand-in, through the task the bulk
 * request wraps (ClassBulkUpdateRequest itself answers Disabled as the code ships it, so its
 * alarm to ClassBulkUpdateReceiver is never set): a class changed on the server is merged and
 * announced, one missing on the device is kept as pending, one gone from the server is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassBulkUpdateTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    @Test
    public void changedClassesAreMergedAndAnnouncedNewOnesPendingAndGoneOnesRemoved() throws Exception {
        IntegerPreference.MIGRATION_VERSION.set(MigrationPool.getLastVersionNumber());
        AnonRegisterSpiceRequest register = new AnonRegisterSpiceRequest();
        register.setContext(app);
        register.loadDataFromNetwork();
        SemperClass changed = new TimeOutSafeTask<>(new ClassCreateTask("Ms Teacher")).execute(app);
        SemperClass notHere = new TimeOutSafeTask<>(new ClassCreateTask("Ms Teacher")).execute(app);
        SemperClass.delete(notHere.getId());
        SemperClass local = SemperClass.tryFindById(changed.getId());
        local.setTitle("Old title");
        local.store();
        new SemperClass(new ServerClassObject.Builder().setId(9999).setTitle("Gone").setCode("GONE99")
                .setOwner("teacher@school.example").setCreatedAt("2026-01-01").setUpdatedAt("2026-01-01").build()).store();

        assertTrue(new TimeOutSafeTask<>(new ClassBulkUpdateTask()).execute(app));

        assertEquals(changed.getTitle(), SemperClass.tryFindById(changed.getId()).getTitle());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertEquals(notHere.getShareCode(), PendingSemperClass.getAll().get(0).getClassShareCode());
        assertNull(SemperClass.tryFindById(9999));
    }
}
