/*
 * Uploads the unsynchronized rows of one table in batches and marks each accepted row as
 * synchronized. Each round queries up to one batch of new or changed rows and wraps every row as a
 * SyncDataEntity in a Batch. The batch is validated and sent, then the per-object responses are
 * walked in order. Each accepted row is stamped with the send time, which removes it from the next
 * query. An error response or a rejected object throws and ends that table's sync. After the last
 * batch the table may be trimmed, and round tables fire a sync-finished event. Construction fails
 * unless a client id exists.
 */
package co.syvizo.modules.synchronization;

import co.syvizo.constants.ConstantsSync;
import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.dao.SemperDaoWrapper;
import co.syvizo.database.dao.UserDao;
import co.syvizo.database.exceptions.NoUserInSyncException;
import co.syvizo.database.model.AbstractModelParent;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.analytics.events.SynchronizationEvent;
import co.syvizo.modules.analytics.loggers.SyncLogger;
import co.syvizo.modules.batch.Batch;
import co.syvizo.modules.batch.SyncBatchEntity;
import co.syvizo.modules.batch.response.BatchResponse;
import co.syvizo.modules.batch.response.BatchResponseEntity;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.exceptions.InvalidCertificateException;
import co.syvizo.modules.rest.utils.ResponseCodesV4;
import co.syvizo.modules.synchronization.exceptions.ManagedApiValidationError;
import co.syvizo.modules.synchronization.exceptions.PartialSyncFailedException;
import co.syvizo.modules.synchronization.exceptions.ResponseEntitiesNullException;
import co.syvizo.modules.synchronization.exceptions.SyncObjectFailedException;
import co.syvizo.modules.synchronization.exceptions.TableSyncFailedException;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Helper class for the synchronization process.
 */
public class SyncTableHelper
{
    private static final LLog LOG = LLog.getLogger(SyncTableHelper.class);

    private String clientId;
    private static long lastLiveSyncAnalytics;

    /**
     * Constructor.
     *
     * @throws NoUserInSyncException if there is no client id
     */
    public SyncTableHelper() throws NoUserInSyncException
    {
        clientId = UserDao.tryGetClientId();
        // Without a client id no helper can be built, so no table can be synced.
        if (clientId == null)
        {
            throw new NoUserInSyncException();
        }
    }


    /**
     * Synchronizes one table in batches until no unsynced entries are left.
     *
     * @param descriptor the table to synchronize
     * @return the number of synced entries
     */
    public int synchronizeTable(SyncTable<?> descriptor) throws SQLException, IOException, InvalidCertificateException
    {
        if (descriptor == null)
        {
            throw new NullPointerException("descriptor is null");
        }

        final long tableSyncStart = System.currentTimeMillis();
        int amount = 0;
        boolean partialFail = false;

        /** Dao object of the sync table */
        final SemperDaoWrapper dao = DaoManager.getUYBModelIntegerDao(descriptor.getSyncEntityType());

        // send objects in batches until all objects are sent
        List syncObjects;
        // The query runs again for each batch, and rows stamped in the last round no longer match.
        // With a limit of 50 and 120 pending rows, the loop sends 50, 50 and 20, then stops when
        // the fourth query comes back empty.
        while (!((syncObjects = findObjectsToSync(dao)).isEmpty()))
        {
            // prepare batch request
            Batch batch = new Batch();

            //Add objects to sync
            for (Object o: syncObjects)
            {
                // Each row becomes its own entity, carrying the client id, the table's wire name
                // and the row object itself as data.
                SyncDataEntity dataEntity = new SyncDataEntity(this.clientId, descriptor.getEntityName(),
                        o, descriptor.getSyncEntityType());
                SyncBatchEntity batchEntity = new SyncBatchEntity(dataEntity, descriptor.getSyncEntityType());
                batch.addEntity(batchEntity);
            }

            // Validation errors are only reported; the batch is still sent unchanged.
            String errors = batch.runPreSyncValidation();

            if(errors != null && !errors.isEmpty())
            {
                ExceptionHandler.logAndSendException(new ManagedApiValidationError(descriptor.getSyncEntityType(), errors));
            }

             //Send request
            long syncTime = System.currentTimeMillis();
            // The syncTime taken just before this call becomes the synchronizedAt of every
            // accepted row.
            BatchResponse response = batch.send();

            //Check for an error response
            if (ResponseCodesV4.isErrorResponse(response.getServerStatusCode()))
            {
                // A batch-level error aborts before any row of this batch is marked, so all of its
                // rows are resent on the next sync.
                throw new TableSyncFailedException(descriptor, response);
            }

            //Evaluate server response
            BatchResponseEntity[] responseEntitys = response.getResponses();
            // i walks the response array in step with syncObjects: the n-th response answers the
            // n-th object sent.
            int i = 0;
            partialFail = false;
            long markAsSyncDuration = System.currentTimeMillis();
            for (Object o: syncObjects)
            {
                // A missing or empty response array is caught at the first object, so no row of
                // the batch is marked before the throw below.
                if (responseEntitys == null || responseEntitys.length == 0)
                {
                    ExceptionHandler.logAndSendException(new ResponseEntitiesNullException(descriptor.getEntityName()));
                    partialFail = true;
                    break;
                }

                BatchResponseEntity responseEntity = responseEntitys[i];

                // A null entry leaves its object unmarked and flags a failure, so the object is
                // sent again on the next sync.
                if (responseEntity != null)
                {
                    // Only non-error codes are stamped and counted. For example, the codes
                    // accepted, rejected, accepted mark objects 1 and 3, then the method throws
                    // after the loop.
                    if (ResponseCodesV4.isErrorResponse(responseEntity.getCode()) == false)
                    {
                        // object synced, mark as synced
                        markObjectAsSynced(dao, o, syncTime);
                        amount++;
                    }
                    else
                    {
                        // The loop continues after a rejection, so later accepted objects in this
                        // batch are still marked.
                        ExceptionHandler.logAndSendException(new SyncObjectFailedException(descriptor, responseEntity));
                        partialFail = true;
                    }
                }
                else
                {
                    partialFail = true;
                }
                i++;
            }

            if (partialFail)
            {
                // Rows already marked stay synchronized, while the remaining batches, the trim and
                // the end-of-table logging are skipped.
                throw new PartialSyncFailedException(descriptor);
            }

            SyncLogger.partialOk(syncObjects, markAsSyncDuration, descriptor);
        }

        final long tableSyncDuration = System.currentTimeMillis() - tableSyncStart;
        SyncLogger.singleTableSyncEnd(descriptor, amount, tableSyncDuration);

        // Trimming happens only after every batch succeeded.
        if (descriptor.shouldTrim())
        {
            //trim data
            final long trimDuration = System.currentTimeMillis();
            executeTrim(descriptor);
            SyncLogger.singleTableExecuteTrim(descriptor, System.currentTimeMillis() - trimDuration);
        }

        if (descriptor == SyncTable.VOCABULARY_KNOWLEDGE)
        {
            LOG.d("Knowledge-UP:" + amount);
        }

        // Only the two round types fire a SynchronizationEvent, carrying the count of rows
        // uploaded in this call.
        switch (descriptor.getSyncEntityType())
        {
            case PuzzleMathRounds:
            case PuzzleVocabularyRounds:
                SynchronizationEvent.SyncStateLabel syncState;
                if(amount < 0)
                {
                    syncState = SynchronizationEvent.SyncStateLabel.Failed;
                } else
                {
                    syncState = SynchronizationEvent.SyncStateLabel.Successful;
                }

                new SynchronizationEvent().syncFinished(syncState, amount);
                break;
        }

        return amount;
    }

    /**
     * Finds entries that were never synced or changed since the last sync, limited to one batch.
     */
    private List findObjectsToSync(SemperDaoWrapper dao) throws SQLException
    {
        // The two conditions are ORed, so a row matches if it was never synced or was edited since
        // its last sync. For example, updatedAt_device 1500 with synchronizedAt 1000 matches, but
        // the same row no longer matches once synchronizedAt is 2000.
        QueryBuilder query = dao.queryBuilder().limit(Long.valueOf(ConstantsSync.SYNC_ENTRIES_PER_BATCH));
        Where where = query.where();
        where.eq("synchronizedAt", 0);
        where.or();
        where.raw("`updatedAt_device` > `synchronizedAt`");
        return dao.query(query.prepare());
    }

    /**
     * Sets the sync time of an object.
     * @param o the object to update
     */
    private void markObjectAsSynced(SemperDaoWrapper dao, final Object o, final long syncTime)
    {
        // Each object gets its own callBatchTasks call, so only one row is updated per call.
        dao.callBatchTasks(new Callable<Void>()
        {
            @Override
            public Void call() throws SQLException
            {
                // Rows returned by the DAO must extend AbstractModelParent for this cast to
                // succeed.
                AbstractModelParent m = (AbstractModelParent) o;
                m.setSynchronizedAt(syncTime);
                dao.update(m, false);
                return null;
            }
        });
    }

    /**
     * Removes synced entries with an id lower than the highest one in the table.
     */
    @SuppressWarnings("unchecked")
    private boolean executeTrim(SyncTable<?> descriptor)
    {
        LOG.i("executeTrim(" + descriptor.getTableName() + ")");

        boolean result = false;

        SemperDaoWrapper<? extends AbstractModelParent, Integer> dao = DaoManager.getUYBModelIntegerDao(descriptor.getSyncEntityType());
        // The row with the highest id is the cutoff, and its id is passed to clearLowerThanId.
        AbstractModelParent maxSynced = DaoManager.getObjectWithHighestId(dao);
        if (maxSynced != null)
        {
            result = DaoManager.clearLowerThanId(descriptor, maxSynced.getId());
        } else
        {
            // An empty table has nothing to trim and counts as success.
            result = true;
        }

        return result;
    }
}
