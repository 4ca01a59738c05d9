/*
 * Runs pending database migrations in a background IntentService while showing an ongoing progress
 * notification. onHandleIntent gates the run on three checks: no failed database update, a
 * migration is needed, and canMigrate allows it. It then records the start and calls migrate,
 * which builds a MigrationStorage from the ORMLite helper and hands it to UpdateHelper.onUpgrade.
 * The helper calls back into this class as UpdateWorker: createUpdates supplies the sorted steps,
 * onPreUpdate and onPostUpdate track the current step and refresh progress, and onUpgradingDone
 * stores the new version. Outcomes reach the UI only as MigrationBusEvent posts: Start, then
 * Finished or Failed.
 */
package co.syvizo.m.application.migration;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DatabaseUpdateManager;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.answers_event.MigrationFailedEvent;
import co.syvizo.m.application.migration.bus_events.MigrationBusEvent;
import co.syvizo.m.application.migration.updatehelper.MigrationStep;
import co.syvizo.m.application.migration.updatehelper.MigrationStorage;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.notification.SemperNotificationBuilder;

import com.cybc.updatehelper.UpdateHelper;
import com.cybc.updatehelper.UpdateWorker;
import com.cybc.updatehelper.exceptions.UpdateFailedException;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Do not use asynchronous tasks callbacks for doing UI work!
 * Use {@link MigrationBusEvent} instead.
 */
public class MigrationService extends IntentService implements UpdateWorker<MigrationStep, MigrationStorage> {
    private static final LLog LOG = LLogImpl.getLogger(MigrationService.class, false);

    /**
     * Both versions are read once, when the service instance is constructed, and stay fixed for
     * its lifetime.
     */
    private final int oldVersion;
    private final int newVersion;

    /**
     * The step most recently begun; it is null until the first onPreUpdate, and it is the step a
     * failure report names.
     */
    private MigrationStep lastStep;

    private final UpdateHelper<MigrationStep, MigrationStorage> migrationHelper;

    public MigrationService() {
        super(MigrationService.class.getName());
        this.oldVersion = MigrationVersion.get().getVersion();
        this.newVersion = MigrationPool.getLastVersionNumber();
        this.migrationHelper = new UpdateHelper<MigrationStep, MigrationStorage>(this);
    }

    static void start(Context context) {
        context.startService(new Intent(context, MigrationService.class));
    }


    /**
     * Migrate the database in the service thread.
     */
    private void migrate() {
        LOG.d("migrate()");
        LOG.d("oldVersion: " + oldVersion + ", newVersion: " + newVersion);

        // Enters the foreground before any work starts; with lastStep still null, this shows 0
        // progress.
        updateNotification(); // with the new migrate step after set the actual migration savely

        try {
            // Only UpdateFailedException is caught below; other exceptions skip the Failed event
            // and the failure flag, though the finally block still removes the notification.
            MigrationBusEvent.Start.send(); // This must be in the own try catch block to save notify the Failed event
            OrmLiteSqliteOpenHelper sqliteOpenHelper = DbSingleton.getDatabaseHelperStatic();
            SQLiteDatabase sqLiteDatabase = sqliteOpenHelper.getWritableDatabase();

            MigrationStorage storage = new MigrationStorage(sqLiteDatabase, sqliteOpenHelper.getConnectionSource());
            migrationHelper.onUpgrade(storage, oldVersion, newVersion);
        } catch (UpdateFailedException e) {
            ExceptionHandler.logAndSendException(e);
            handleFailedMigration();
        } finally {
            cancelNotification(); //Cancel it anyway
        }
    }

    private void cancelNotification() {
        this.stopForeground(true);
    }

    private void handleFailedMigration() {
        LOG.w("handleFailedMigration()");
        // Marks the failure so that canMigrate refuses later runs unless the stored version code
        // is below MigrationManager's affected version, then tells the UI and records which step
        // failed.
        MigrationManager.setMigrationSuccess(false);
        MigrationBusEvent.Failed.send();
        new MigrationFailedEvent(lastStep);
    }

    @Override
    public Collection<MigrationStep> createUpdates() {
        ArrayList<MigrationStep> migrationSteps = new ArrayList<MigrationStep>();
        Collections.addAll(migrationSteps, MigrationPool.values());
        // Sorted ascending by version, so steps are supplied oldest first regardless of enum
        // order.
        Collections.sort(migrationSteps, MigrationPool.COMPARE);
        return migrationSteps;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A failed schema update blocks migration entirely, and nothing is posted to the UI in
        // that case.
        if (DatabaseUpdateManager.lastUpdatedFailed()) {
            LOG.e("Can not migrate, last database update failed.");
            return;
        }

        if (MigrationManager.isMigrationNeeded()) {
            LOG.v("migration needed == true");

            // When canMigrate refuses, the screen still receives Failed so that it can close.
            if (!MigrationManager.canMigrate()) {
                LOG.e("Can not migrate, last migration failed and no app update happended since.");

                //That's not clean from a layer pov, but so, how we have the things running here, it is now ok.
                MigrationBusEvent.Failed.send();
            } else {
                // Stores the affected version code before migrating; canMigrate compares against
                // it after a failure.
                MigrationManager.setMigrationStart();

                long timeStart = System.currentTimeMillis();
                this.migrate();
                long timeDelta = System.currentTimeMillis() - timeStart;
                LOG.d("Migration[" + oldVersion + " to " + newVersion + "] took: " + TimeValueUtils.createSpacedDurationString(timeDelta));
            }
        }
    }

    // - - - NOTIFICATION - - - //

    private void updateNotification() {
        // Progress is the number of steps done past oldVersion: going from 0 to 2 with step 1
        // done, this is 1 of 2.
        Notification notification = getMigrationNotification(lastStep != null ? lastStep.getUpdateVersion() - oldVersion : 0);
        // Reusing one notification id makes each call replace the previous progress notification.
        startForeground(10000106, notification);
    }

    /**
     * The parameter is the progress count from updateNotification, not a stored version; max is
     * the total distance, newVersion minus oldVersion.
     */
    private Notification getMigrationNotification(int oldVersion) {
        int max = newVersion - this.oldVersion;
        float percentage = getProgressPercentage(oldVersion, max);
        LOG.d("percantage == " + percentage);

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(getApplicationContext());
             builder.setContentTitle("Updating Semper")
                    .setContentText("Migration in progress... " + percentage + "%.")
                    .setNumber(oldVersion)
                    .setOngoing(true)
                    .setProgress(max, oldVersion, false);
        return builder.build();
    }

    private float getProgressPercentage(int oldVersion, float max) {
        // Example: 1 done of max 2 gives 0.5, then 50, then 50.0; with 0 done it returns 0 without
        // dividing.
        float division = oldVersion == 0 ? 0 : ((float) oldVersion / max);
        int multiplied = Math.round(division * 100);
        float roundedDone = Math.round(((multiplied * 100) / 100d));
        return roundedDone;
    }

    @Override
    public boolean isStorageClosed(MigrationStorage dbStorage) {
        // Reports open only when the storage exists and both the connection source and the raw
        // database are open; any null or closed part counts as closed.
        if (dbStorage != null && !!dbStorage.dbConnectionSource.isOpen()) {
            return !dbStorage.sqLiteDatabase.isOpen();
        }
        return true;
    }

    @Override
    public int getLatestUpdateVersion(MigrationStorage storage) {
        // The target version is always the highest pool version, independent of the storage.
        return MigrationPool.getLastVersionNumber();
    }

    @Override
    public void onPreUpdate(MigrationStorage storage, MigrationStep updateStep) {
        LOG.d("Executing: " + updateStep.getUpdateVersion());
        this.lastStep = updateStep;
    }

    @Override
    public void onPostUpdate(MigrationStorage dbStorage, MigrationStep updateStep) {
        LOG.i("Executed: " + updateStep.getUpdateVersion());
        updateNotification();
    }

    @Override
    public void onUpgradingDone(MigrationStorage dbStorage) {
        LOG.d("End Migration.");
        int latestVersion = MigrationPool.getLastVersionNumber();
        // Persists the reached version in MigrationVersion and in the preferences before
        // announcing Finished, and clears the failure flag last.
        MigrationVersion.get().updateTo(latestVersion);
        MigrationManager.rememberInDatabase(latestVersion);
        MigrationBusEvent.Finished.send();

        MigrationManager.setMigrationSuccess(true);
    }
}
