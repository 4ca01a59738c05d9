/*
 * Each test begins from a database started by restartDatabase. Tests that stand for an older
 * install first edit the file through a separate raw SQLiteDatabase handle, set its user version
 * and close it. Only then do they restart, so DbSingleton.init finds the old version and upgrades
 * it. Results are read through the helper's writable database or, after a failed upgrade, by
 * reopening the file directly to see what is on disk.
 */
package co.syvizo.m.application.database;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.R;
import co.syvizo.m.application.database.activity.UpdateFailedActivity;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.preferences.APP_PREFERENCE;

import com.j256.ormlite.table.DatabaseTableConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's database on Robolectric's SQLite: created on a new install, read and written through
 * the DAOs, upgraded through DatabaseUpdatePool, and a failed upgrade recorded and retried. A plain
 * Application keeps the rest of the app's start (sync, billing, GCM) out; the database is started
 * with DbSingleton.init as AppStartManager does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseSchemaTest {

    /**
     * Read once when the class loads. Every successful create or upgrade below must end with
     * db.getVersion() equal to it.
     */
    private static final int TARGET = DatabaseUpdatePool.getTargetVersionNumber();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        restartDatabase();
    }

    /**
     * Robolectric keeps static state between tests while each test gets new files: drop the
     * process-wide helper (left open, other classes cache DAOs on it) and DaoManager's cached
     * DAOs, then start the database as the app does.
     */
    private void restartDatabase() throws Exception {
        DbSingleton.completeResetOfAllDatabaseFunctionality();
        // DaoManager's caches are found by type rather than by name: every static field of type
        // SemperDao is set to null, and fields of any other type are left alone.
        for (Field field : DaoManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == SemperDao.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // The helper and the DAOs are dropped and the update manager reset before init opens the
        // database file again.
        DatabaseUpdateManager.reset();
        DbSingleton.init(app);
    }

    private SQLiteDatabase db() {
        // Goes through the process-wide helper that DbSingleton.init set up, so it reflects the
        // state after create or upgrade.
        return DbSingleton.getDatabaseHelperStatic().getWritableDatabase();
    }

    /** Opens the app's database file directly, as an older app version left it. */
    private SQLiteDatabase openFileDirectly() {
        // Bypasses DatabaseHelper, so no create or upgrade runs. OPEN_READWRITE without the create
        // flag means the file has to exist already.
        return SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static String packTitle(SQLiteDatabase db, int id) {
        Cursor cursor = db.rawQuery("SELECT title FROM packs WHERE _id = ?", new String[]{String.valueOf(id)});
        try {
            // Returns null when no row has that _id, so a lost row shows up as an assertion
            // mismatch rather than a cursor exception.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void newInstallCreatesEveryModelTableAtTheTargetVersion() {
        assertTrue(DbSingleton.isReady());
        SQLiteDatabase db = db();
        assertEquals(TARGET, db.getVersion());
        // Every class in MODEL_CLASSES must have its table. The name comes from the class's
        // ORMLite table config through extractTableName, not from a hard-coded list.
        for (Class<? extends AbstractModelParent> clazz : DatabaseHelper.MODEL_CLASSES) {
            String table = DatabaseTableConfig.extractTableName(clazz);
            assertTrue("missing table " + table, TableUtilsWrapper.databaseHasTable(db, table));
        }
    }

    @Test
    public void preferenceDaoStoresReadsAndOverwritesOneRow() {
        // The first enum constant is used. The assertion holds when the key has no row and the
        // given default true is returned.
        APP_PREFERENCE key = APP_PREFERENCE.values()[0];
        assertTrue(PreferenceDao.getPreferenceBoolean(key, true));

        PreferenceDao.setPreferenceString(key, "first");
        PreferenceDao.setPreferenceString(key, "second");

        assertEquals("second", PreferenceDao.getPreferenceString(key, null));
        // Two writes to one key must update the row in place: a query on the "key" column for the
        // enum's name finds exactly one row.
        assertEquals(1, DaoManager.getAppPreferenceDao().queryForEq("key", key.name()).size());
    }

    @Test
    public void upgradeRunsTheMissingStepsAndKeepsRows() throws Exception {
        // Stands for an install at version 188. A table that later steps must recreate is dropped,
        // a row is added, and the version is lowered so the next init runs every step from 188 up
        // to TARGET.
        SQLiteDatabase old = openFileDirectly();
        old.execSQL("DROP TABLE pack_creator_open_pack");
        old.execSQL("INSERT INTO packs (_id, title) VALUES (7, 'Animals')");
        old.setVersion(188);
        old.close();

        restartDatabase();

        assertFalse(DatabaseUpdateManager.lastUpdatedFailed());
        SQLiteDatabase db = db();
        assertEquals(TARGET, db.getVersion());
        // Row 7 still reading 'Animals' shows that the steps keep existing data in packs.
        assertEquals("Animals", packTitle(db, 7));
        assertTrue(TableUtilsWrapper.databaseHasTable(db, "pack_creator_open_pack"));
    }

    @Test
    public void failedUpgradeIsRecordedRolledBackAndRetriedAfterReset() throws Exception {
        SQLiteDatabase old = openFileDirectly();
        old.execSQL("INSERT INTO packs (_id, title) VALUES (3, 'Kept')");
        // One below the lowest supported version, so no chain of steps can reach TARGET and init
        // must record a failure.
        old.setVersion(DatabaseUpdatePool.getLowestSupportedVersionNumber() - 1);
        old.close();

        restartDatabase();

        assertTrue(DatabaseUpdateManager.lastUpdatedFailed());
        // Reading the file directly shows the rollback: the version and the 'Kept' row are as they
        // were written before the restart.
        SQLiteDatabase unchanged = openFileDirectly();
        assertEquals(DatabaseUpdatePool.getLowestSupportedVersionNumber() - 1, unchanged.getVersion());
        assertEquals("Kept", packTitle(unchanged, 3));
        unchanged.close();

        // The screen's clear_database button must delete the file, clear the failure flag and
        // leave the database not ready until init runs again.
        UpdateFailedActivity activity = Robolectric.buildActivity(UpdateFailedActivity.class).setup().get();
        activity.findViewById(R.id.clear_database).performClick();

        File file = app.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        assertFalse(file.exists());
        assertFalse(DatabaseUpdateManager.lastUpdatedFailed());
        assertFalse(DbSingleton.isReady());

        // With the file gone, a plain init builds a new database, and it must be ready at TARGET.
        DbSingleton.init(app);
        assertTrue(DbSingleton.isReady());
        assertEquals(TARGET, db().getVersion());
    }

    @Test
    public void failingStepRollsBackTheWholeUpgrade() throws Exception {
        SQLiteDatabase old = openFileDirectly();
        old.execSQL("DROP TABLE pack_creator_open_pack");
        // Dropping packs as well makes a step between 188 and TARGET fail. The asserts then show
        // that nothing is kept: the version is still 188 and no packs_tmp table is left behind.
        old.execSQL("DROP TABLE packs");
        old.setVersion(188);
        old.close();

        restartDatabase();

        assertTrue(DatabaseUpdateManager.lastUpdatedFailed());
        SQLiteDatabase unchanged = openFileDirectly();
        assertEquals(188, unchanged.getVersion());
        assertFalse(TableUtilsWrapper.databaseHasTable(unchanged, "packs_tmp"));
        unchanged.close();
    }

    @Test
    public void previousVersionFollowsThePoolOrder() {
        // By example: 50 gives MIN_VERSION, 59 gives 51, anything above TARGET gives TARGET, and
        // 57, lying in a gap, throws IllegalStateException.
        assertEquals(DatabaseUpdatePool.MIN_VERSION, DatabaseUpdatePool.getPreviousVersionOf(50));
        assertEquals(51, DatabaseUpdatePool.getPreviousVersionOf(59));
        assertEquals(TARGET, DatabaseUpdatePool.getPreviousVersionOf(TARGET + 5));
        try {
            DatabaseUpdatePool.getPreviousVersionOf(57);
            fail("57 is in a gap of the pool");
        } catch (IllegalStateException expected) {
            // no update brings the schema to 57
        }
    }
}
