package co.syvizo.modules.synchronization;

import android.content.Context;

import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.application.database.exceptions.NoUserInSyncException;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.modules.analytics.tracers.SyncTracer;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.exceptions.InvalidCertificateException;

import java.io.IOException;
import java.sql.SQLException;
import co.syvizo.m.application.log.LLogImpl;

/**
 * contains the logic to synchronize the tables
 */
public class TableSynchronizer
{

    private static final LLog LOG = LLogImpl.getLogger(TableSynchronizer.class);

    private Context context;

    private SyncTableHelper tableSyncHelper;

    /**
     * initializes the table synchronization helper
     */
    public TableSynchronizer(Context context) throws NoUserInSyncException
    {
        // The helper is created once per TableSynchronizer and reused for every table in execute.
        this.tableSyncHelper = new SyncTableHelper();
        this.context = context;
    }

    /**
     * synchronizes all tables
     *
     * @return
     *  the number of changed entries
     */
    public int execute() throws InvalidCertificateException, SQLException, IOException
    {
        long startTime = System.currentTimeMillis();
        int syncedEntries = this.synchronizeTables();
        long endTime = System.currentTimeMillis();

        SyncTracer.finishSyncTables(syncedEntries, startTime, endTime);
        // Reached only when every table synced. An exception from any table skips both the trace
        // and markAsDone, so the data sync is not marked done.
        this.saveSyncResultToDB(syncedEntries, startTime, endTime);
        return syncedEntries;
    }

    /**
     * saves the sync results to database
     *
     * @param amount
     *  the number of changed entries
     * @param startTime
     *  the start time
     * @param endTime
     *  the end time
     */
    private void saveSyncResultToDB(int amount, long startTime, long endTime)
    {
        DatabaseSynchronization databaseSynchronization = new DatabaseSynchronization();
        databaseSynchronization.setAmount(amount);
        databaseSynchronization.setEndTime(endTime);
        databaseSynchronization.setStartTime(startTime);

        ConstantsSync.markAsDone(ConstantsSync.SyncType.Data, databaseSynchronization);
    }

    /**
     * iterates over all tables and synchronizes them
     *
     * @return
     *  the number of changed entries
     */
    private int synchronizeTables() throws InvalidCertificateException, SQLException, IOException
    {
        int syncedEntryCount = 0;
        int maxSize = SyncTable.ALL_TABLES_TO_SYNC.size();
        int counter = 0;

        // Tables are synced in list order, and an exception in one stops the rest. An empty list
        // sends no progress and returns 0.
        for (SyncTable<? extends AbstractModelParent> syncTable : SyncTable.ALL_TABLES_TO_SYNC)
        {
            int syncedEntries = this.tableSyncHelper.synchronizeTable(syncTable);
            syncedEntryCount += syncedEntries;
            counter ++;

            // Progress is sent after each table. With 3 tables it is 33, 66, 100, and the float
            // cast keeps the division from truncating to 0.
            int progress = (int) (((float) counter / maxSize) * 100);
            SynchronizationBroadCastReceiver.sendBroadCast(this.context, SynchronizationActionListener.Action.SYNC_PROGRESS, progress);
        }

        return syncedEntryCount;
    }
}
