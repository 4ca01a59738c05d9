/*
 * Checks the migration flow on three paths: the service runs every pending migration, the
 * migration screen closes on the Finished bus event, and a failed run blocks further attempts
 * until the stored app version changes. FreshStart.run is called before each test, and each test
 * then sets the preferences it depends on itself.
 */
package co.syvizo.m.application.migration;

import android.content.Intent;
import android.os.Looper;

import co.syvizo.m.application.init.FreshStart;
import co.syvizo.m.application.migration.bus_events.MigrationBusEvent;
import co.syvizo.m.preferences.android.IntegerPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MigrationServiceTest {

    @Before
    public void setUp() throws Exception {
        FreshStart.run();
    }

    @Test
    public void serviceMigratesToTheLatestVersion() {
        // Setting the stored migration version to 0 makes a migration due, so the service has work
        // to do.
        IntegerPreference.MIGRATION_VERSION.set(0);
        assertTrue(MigrationManager.isMigrationNeeded());

        MigrationService service = Robolectric.buildService(MigrationService.class).create().get();
        // onHandleIntent is called directly on the created service, so all migrations run
        // synchronously within this call.
        service.onHandleIntent(new Intent());

        // The stored version must reach MigrationPool's last number; after that no migration is
        // due and canMigrate stays true, because a successful run leaves no block.
        assertEquals(MigrationPool.getLastVersionNumber(), MigrationVersion.get().getVersion());
        assertFalse(MigrationManager.isMigrationNeeded());
        assertTrue(MigrationManager.canMigrate());
    }

    @Test
    public void migrationScreenClosesWhenTheMigrationFinishes() {
        MigrationActivity screen = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        assertFalse(screen.isFinishing());

        MigrationBusEvent.Finished.send();
        // Idling the main looper runs the work the event queued there, so isFinishing sees the
        // screen's reaction.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedMigrationIsNotRetriedUntilTheAppVersionChanges() {
        MigrationManager.setMigrationStart();
        MigrationManager.setMigrationSuccess(false);
        // A start followed by a failure blocks any retry while the app version recorded for the
        // last migration is unchanged.
        assertFalse(MigrationManager.canMigrate());

        IntegerPreference.APP_VERSION_ON_LAST_MIGRATION.set(2030);
        // Storing a different app version for the last migration lifts the block.
        assertTrue(MigrationManager.canMigrate());

        MigrationManager.setMigrationSuccess(true);
        IntegerPreference.APP_VERSION_ON_LAST_MIGRATION.set(2031);
        // After a success, a further version change still allows migration.
        assertTrue(MigrationManager.canMigrate());
    }
}
