/*
 * Syncs every table in the fixed sync list one after another through a single SyncTableHelper,
 * adds up the synced entry counts, and records the run's amount and start and end times as a
 * finished data sync. After each table it builds a progress echo and hands it to the service,
 * which sends it only if the current wish asks for echoes. Construction fails with
 * NoUserInSyncException when no client id is stored.
 */
package co.syvizo.m.synchronization.misc;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.application.database.exceptions.NoUserInSyncException;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.m.rest.exceptions.InvalidCertificateException;
import co.syvizo.m.synchronization.SyncJob;
import co.syvizo.m.synchronization.intents.SyncEchoIntent;
import co.syvizo.m.synchronization.objects.SyncEcho;
import co.syvizo.m.synchronization.objects.SyncTable;

import java.io.IOException;
import java.sql.SQLException;

public class SyncTableUtils {

    private final static LLog LOG = LLogImpl.getLogger(SyncTableUtils.class);

    private SyncTableHelper tableSyncHelper;
    private SynchronizationService service;

    public SyncTableUtils(SynchronizationService service) throws NoUserInSyncException {
        this.tableSyncHelper = new SyncTableHelper();
        this.service = service;
    }


    /**
     * synchronizes all tables with the backend and stores the sync result
     *
     * @return the number of synced entries
     * @throws InvalidCertificateException
     * @throws java.sql.SQLException
     * @throws java.io.IOException
     */
    public int execute() throws InvalidCertificateException, SQLException, IOException {
        LOG.fCall("execute");

        // The times bracket only the table loop, so the stored record measures the table work
        // alone.
        long startTime = System.currentTimeMillis();

        int syncedEntries = synchronizeTables();

        long endTime = System.currentTimeMillis();

        LOG.v("sync done");
        // Failures caught inside each table's job do not stop the loop, so the result is recorded
        // with whatever count was reached.
        saveSyncResultToDB(syncedEntries, startTime, endTime);

        return syncedEntries;
    }

    /**
     * stores the sync state in database
     *
     * @param amount
     * @param startTime
     * @param endTime
     */
    private void saveSyncResultToDB(int amount, long startTime, long endTime) {
        LOG.fCall("saveSyncResultToDB");
        DatabaseSynchronization databaseSynchronization = new DatabaseSynchronization();
        databaseSynchronization.setAmount(amount);
        databaseSynchronization.setEndTime(endTime);
        databaseSynchronization.setStartTime(startTime);
        // The record is filed under the data sync type.
        ConstantsSync.markAsDone(ConstantsSync.SyncType.Data, databaseSynchronization);
    }


    /**
     * synchronizes the tables with the Backend database
     *
     * @return the number of synced entries
     * @throws InvalidCertificateException
     * @throws java.sql.SQLException
     * @throws java.io.IOException
     */
    private int synchronizeTables() throws InvalidCertificateException, SQLException, IOException {
        LOG.fCall("synchronizeTables");
        int syncedEntryCount = 0;

        // Used as the divisor for progress; an empty list skips the loop, so no division happens.
        int maxSize = SyncTable.ALL_TABLES_TO_SYNC.size();
        int counter = 0;

        for (SyncTable<? extends AbstractModelParent> syncTable : SyncTable.ALL_TABLES_TO_SYNC) {
            SyncJob syncJob = tableSyncHelper.synchronizeTable(syncTable);
            syncedEntryCount += syncJob.getCount();

            counter++;
            // Percentage of tables done, truncated: with 7 tables, after the 3rd it is (3/7)*100 =
            // 42.857..., cast to 42; the last table gives 1.0*100 = 100.
            int progress = (int)(((float) counter / maxSize) * 100);
            SyncEcho echo = SyncEcho.createProgressEcho(progress);
            // A new echo and intent are built per table; whether it is sent depends on the
            // service's current wish.
            SyncEchoIntent.create(echo, service).sendBroadcastIfRequired();
        }

        return syncedEntryCount;
    }
}
