/*
 * Runs the class tasks against a local server that is started once for the class and stopped after
 * it. Before each test the last migration version is marked as applied and a fresh anonymous user
 * is registered. Each task is wrapped in TimeOutSafeTask, and execute(app) returns the task's
 * result, a class or list, on the calling thread. The join test switches users in mid-run by
 * clearing the client key and the user data and registering again.
 */
package co.syvizo.m.classroom;

import android.content.Context;

import co.syvizo.ServerStandIn;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.migration.MigrationPool;
import co.syvizo.m.application.rest.model.RestClientKeyDao;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.rest.classmates.ClassMateMeta;
import co.syvizo.m.classroom.rest.join.ClassMembershipRestRequest;
import co.syvizo.m.classroom.sync.misc.ClassServerError;
import co.syvizo.m.classroom.sync.requests.tasks.ClassCreateTask;
import co.syvizo.m.classroom.sync.requests.tasks.ClassDetailsTask;
import co.syvizo.m.classroom.sync.requests.tasks.ClassJoinTask;
import co.syvizo.m.classroom.sync.requests.tasks.ClassMatesListTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.preferences.android.IntegerPreference;
import co.syvizo.m.synchronization.spice.AnonRegisterSpiceRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Classes against the server stand-in, through the tasks the class requests wrap: a teacher creates
 * a class and gets its code, a pupil on another device joins with it, an unknown code is refused.
 * (The Class*SpiceRequests the screens schedule answer Disabled as the code ships them.)
 */
@RunWith(RobolectricTestRunner.class)
public class ClassServerJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    /**
     * Runs before each test, so every test starts with a registered anonymous user.
     */
    @Before
    public void registered() throws Exception {
        IntegerPreference.MIGRATION_VERSION.set(MigrationPool.getLastVersionNumber());
        register();
    }

    private void register() throws Exception {
        // Calls loadDataFromNetwork directly, so registration finishes before the next line.
        AnonRegisterSpiceRequest request = new AnonRegisterSpiceRequest();
        request.setContext(app);
        request.loadDataFromNetwork();
    }

    @Test
    public void aTeacherCreatesAClassAndAPupilJoinsWithItsCode() throws Exception {
        SemperClass created = new TimeOutSafeTask<>(new ClassCreateTask("Ms Teacher")).execute(app);
        String code = created.getShareCode();
        // The server hands out six-character share codes.
        assertEquals(6, code.length());
        // The creator's local copy of the class is editable.
        assertTrue(SemperClass.tryFindByShareCode(code).isCanEdit());

        // the pupil's device: another user without the class
        SemperClass.delete(created.getId());
        // Without the old key and user data, registering again makes the following requests come
        // from a new user.
        RestClientKeyDao.clearRestClientKey();
        UserDao.clearAllUserData();
        register();
        // Looks the class up by code alone, since this user has no local row for it.
        ClassDetailsTask.ClassDetails details = new TimeOutSafeTask<>(new ClassDetailsTask(code)).execute(app);
        assertEquals(created.getTitle(), details.semperClass.getTitle());
        SemperClass joined = new TimeOutSafeTask<>(new ClassJoinTask("Pupil Paul", details.semperClass)).execute(app);

        assertEquals(code, SemperClass.tryFindById(joined.getId()).getShareCode());
        // A member who joins cannot edit.
        assertFalse(joined.isCanEdit());
        List<String> mates = new ArrayList<>();
        // Each mate is written as a name with an edit marker, so the expected list fixes both the
        // order and the roles: creator first, then the joiner.
        for (ClassMateMeta mate : new TimeOutSafeTask<>(new ClassMatesListTask(code)).execute(app)) {
            mates.add(mate.getUserName() + (mate.isCanEdit() ? " (edits)" : ""));
        }
        assertEquals(List.of("Ms Teacher (edits)", "Pupil Paul"), mates);
    }

    @Test
    public void anUnknownCodeIsRefused() throws Exception {
        // An unknown code does not throw. It sets invalidClassCode and leaves the class null.
        ClassDetailsTask.ClassDetails details = new TimeOutSafeTask<>(new ClassDetailsTask("NOCLASS")).execute(app);
        assertTrue(details.invalidClassCode);
        assertNull(details.semperClass);

        // The raw join request does throw, and the error's response code must match the
        // invalid-code error.
        try {
            ClassMembershipRestRequest.join("NOCLASS", "teacher@school.example");
            fail();
        } catch (RestClientSendException e) {
            assertTrue(ClassServerError.INVALID_CLASS_CODE.is(e.getResponseCode()));
        }
        // Neither the lookup nor the refused join stored a class.
        assertEquals(0, SemperClass.count());
    }
}
