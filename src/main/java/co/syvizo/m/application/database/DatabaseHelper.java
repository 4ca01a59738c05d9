package co.syvizo.m.application.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.events.DbUpdateFailEvent;
import co.syvizo.m.application.database.events.DbVersionNotSupportedEvent;
import co.syvizo.m.application.database.exceptions.DatabaseUpdateFailedException;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.updatehelper.DatabaseUpdate;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.cybc.updatehelper.UpdateHelper;
import com.cybc.updatehelper.UpdateWorker;
import com.cybc.updatehelper.exceptions.UpdateFailedException;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * ORMLite helper that creates every model table on a fresh install and runs the DatabaseUpdatePool
 * steps on upgrade.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper implements UpdateWorker<DatabaseUpdate, OrmLiteStorage> {

    private static final LLog LOG = LLogImpl.getLogger(DatabaseHelper.class);

    public static final String DATABASE_NAME = "uyb";
    public static final String DATABASE_NAME_FOR_TESTS = "uyb_test";

    /**
     * onCreate makes a table for each class listed here. A new model needs an entry in
     * DbModelClasses and, for existing installs, an update step in DatabaseUpdatePool.
     */
    public static final List<Class<? extends AbstractModelParent>> MODEL_CLASSES = Collections.unmodifiableList(new DbModelClasses());

    public DatabaseHelper(Context context, String databaseName) {
        // The schema version is the highest update targetVersion. Adding a higher step raises it
        // and triggers onUpgrade on existing databases.
        super(context, databaseName, null, DatabaseUpdatePool.getTargetVersionNumber());
    }

    /**
     * Opens the database once, so a new install is created and an old one upgraded right here. A
     * failed upgrade is recorded in DatabaseUpdateManager instead of thrown.
     */
    public static DatabaseHelper createDatabaseHelper(Context context) {
        return open(new DatabaseHelper(context, DATABASE_NAME));
    }

    public static DatabaseHelper createDatabaseHelperForTests(Context context) {
        return open(new DatabaseHelper(context, DATABASE_NAME_FOR_TESTS));
    }

    private static DatabaseHelper open(DatabaseHelper databaseHelper) {
        // Some update steps write through the DAOs, which take their helper from DaoManager.
        DaoManager.setSqliteOpenHelper(databaseHelper);
        try {
            databaseHelper.getWritableDatabase();
        } catch (DatabaseUpdateFailedException e) {
            LOG.e("Database update failed: " + e.getMessage());
        }
        return databaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
        try {
            for (Class<? extends AbstractModelParent> clazz : MODEL_CLASSES) {
                TableUtilsWrapper.createTableIfNotExists(connectionSource, clazz);
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // Rethrowing makes the open fail. SQLiteOpenHelper runs onCreate inside a transaction,
            // so the partial creation is rolled back.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs every DatabaseUpdatePool step above oldVersion in ascending order. SQLiteOpenHelper runs
     * this inside a transaction: a failing step rolls back all steps and keeps the old version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LOG.i("Update database " + oldVersion + " -> " + newVersion);
        DatabaseUpdateManager.setLastUpdateFailed(false);

        // Versions below 48, one less than the oldest update, have no update path.
        if (oldVersion < DatabaseUpdatePool.getLowestSupportedVersionNumber()) {
            new DbVersionNotSupportedEvent().send();
            databaseUpdateFailed(new UnsupportedOperationException("Database version is no longer supported " +
                    "user needs to reinstall app"), oldVersion);
        }

        try {
            new UpdateHelper<DatabaseUpdate, OrmLiteStorage>(this).onUpgrade(new OrmLiteStorage(database, connectionSource), oldVersion, newVersion);
        } catch (UpdateFailedException e) {
            // The first failing step ends the run, so later steps do not run.
            databaseUpdateFailed(e, oldVersion);
        }
    }

    /**
     * Records and reports the failure, then throws so the upgrade transaction is rolled back.
     */
    private void databaseUpdateFailed(Throwable throwable, int oldVersion) {
        DatabaseUpdateFailedException e = new DatabaseUpdateFailedException("From " + oldVersion + " to " + DatabaseUpdatePool.getTargetVersionNumber(), throwable);
        DatabaseUpdateManager.setLastUpdateFailed(true);
        ExceptionHandler.logAndSendException(e);
        new DbUpdateFailEvent(oldVersion).send();
        throw e;
    }

    /**
     * Deletes every row of every model table in the given database.
     */
    public void cleanAllTables(SQLiteDatabase db) {
        for (Class<? extends AbstractModelParent> clazz : MODEL_CLASSES) {
            db.delete(DatabaseTableConfig.extractTableName(clazz), null, null);
        }
    }

    // - - - UpdateWorker - - - //

    @Override
    public Collection<DatabaseUpdate> createUpdates() {
        ArrayList<DatabaseUpdate> updates = new ArrayList<DatabaseUpdate>();
        Collections.addAll(updates, DatabaseUpdatePool.values());
        Collections.sort(updates, DatabaseUpdatePool.COMPARE);
        return updates;
    }

    @Override
    public boolean isStorageClosed(OrmLiteStorage storage) {
        return !storage.sqLiteDatabase.isOpen();
    }

    @Override
    public int getLatestUpdateVersion(OrmLiteStorage storage) {
        return DatabaseUpdatePool.getTargetVersionNumber();
    }

    @Override
    public void onPreUpdate(OrmLiteStorage storage, DatabaseUpdate update) {
        LOG.d("Execute Database Update: " + update);
    }

    @Override
    public void onPostUpdate(OrmLiteStorage storage, DatabaseUpdate update) {
    }

    @Override
    public void onUpgradingDone(OrmLiteStorage storage) {
        LOG.i("Successfully updated database");
    }
}
