/*
 * Runs the app's real start under Robolectric with the Application from the manifest.
 * FreshStart.run drops static state and calls onCreate again on the test's files, so setUp gives a
 * first start and a later FreshStart.run gives a restart on the same data. Outcomes are read from
 * preferences, from MigrationManager and from the services recorded on the shadow application,
 * which startedServices drains. Preconditions such as preference values, the migration version or
 * the database version are set before the next run.
 */
package co.syvizo.m.application.init;

import android.app.Application;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.application.database.DatabaseUpdateManager;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.activity.UpdateFailedActivity;
import co.syvizo.m.application.migration.MigrationManager;
import co.syvizo.m.application.migration.MigrationService;
import co.syvizo.m.application.util.PredefinedExecuteCommands;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.preferences.android.IntegerPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every test therefore starts after a completed first start.
        app = FreshStart.run();
    }

    @Test
    public void applicationFromManifestRunsTheStart() {
        assertTrue(app instanceof UYBApplication);
        assertSame(app, UYBApplication.get());

        // first start: defaults written, migrations marked done, the normal init ran
        assertTrue(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.INITIALIZED, false));
        assertEquals(2031, ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.INSTALL_VERSION));
        assertFalse(MigrationManager.isMigrationNeeded());
        assertFalse(PredefinedExecuteCommands.CheckpointFix.didNotExecute());
        // LockScreenService among the started services is what marks the normal init having run;
        // the migration tests below check for its absence.
        assertTrue(startedServices(shadowOf(app)).contains(LockScreenService.class.getName()));
    }

    @Test
    public void secondStartKeepsWhatTheFirstStartDidOnce() throws Exception {
        // Marker values are written before the restart. If the second start rewrote first-start
        // data, 1000 and 7 would be replaced.
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.FIRST_START, 1000L);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.INSTALL_VERSION, 7);

        FreshStart.run();

        assertEquals(1000L, (long) ProxyPreferences.getPreferenceLong(APP_PREFERENCE.FIRST_START));
        assertEquals(7, ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.INSTALL_VERSION));
    }

    @Test
    public void pendingMigrationStartsTheMigrationInsteadOfTheInit() throws Exception {
        ShadowApplication shadow = shadowOf(app);
        // Clears the services recorded during setUp's start, so the list read later holds only
        // those from the next run.
        shadow.clearStartedServices();
        // Setting MIGRATION_VERSION to 0 is the precondition for the migration path checked below.
        IntegerPreference.MIGRATION_VERSION.set(0);

        FreshStart.run();

        List<String> started = startedServices(shadow);
        assertTrue(started.contains(MigrationService.class.getName()));
        // the lock screen service of the normal init is not started
        assertFalse(started.contains(LockScreenService.class.getName()));
    }

    @Test
    public void failedDatabaseUpdateStopsTheStart() throws Exception {
        ShadowApplication shadow = shadowOf(app);
        shadow.clearStartedServices();
        IntegerPreference.MIGRATION_VERSION.set(0);
        // below the oldest supported version: the update fails, and nothing may open the database again
        DbSingleton.getDatabaseHelperStatic().getWritableDatabase().setVersion(40);
        // newProcess, not run: onCreate is not called, so the startApp call below is the only
        // start.
        FreshStart.newProcess();

        AppStartManager.startApp(app);

        assertTrue(DatabaseUpdateManager.lastUpdatedFailed());
        // neither the migration nor the normal init starts
        List<String> started = startedServices(shadow);
        assertFalse(started.contains(MigrationService.class.getName()));
        assertFalse(started.contains(LockScreenService.class.getName()));

        // the screen shown then deletes the database and tells that the app sets it up again
        Robolectric.buildActivity(UpdateFailedActivity.class).setup().get().findViewById(R.id.clear_database).performClick();
        // The database file is looked up by its literal name here.
        assertFalse(app.getDatabasePath("uyb").exists());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("The app will set it up again on the next start."));
    }

    /**
     * Drains the shadow's queue: each getNextStartedService call removes one Intent, so a later
     * call only sees services started after this one. The loop ends at null.
     */
    private static List<String> startedServices(ShadowApplication shadow) {
        List<String> names = new ArrayList<>();
        for (Intent each = shadow.getNextStartedService(); each != null; each = shadow.getNextStartedService()) {
            names.add(each.getComponent().getClassName());
        }
        return names;
    }
}
