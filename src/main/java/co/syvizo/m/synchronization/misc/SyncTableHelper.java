/*
 * Syncs one table with the backend for the stored client id: it loads the rows that are new or
 * changed since their last sync, hands them to a SyncJob, and sends the job's batches until it
 * reports no more work. Errors of single batches go back to the job; other errors in the loop are
 * reported and stored on the job, which is returned either way.
 */
package co.syvizo.m.synchronization.misc;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.exceptions.NoUserInSyncException;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.synchronization.SyncJob;
import co.syvizo.m.synchronization.batch.Batch;
import co.syvizo.m.synchronization.batch.response.BatchResponse;
import co.syvizo.m.synchronization.objects.SyncTable;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SyncTableHelper {

    private final static LLog LOG = LLogImpl.getLogger(SyncTableHelper.class);

    /**
     * Read once when the helper is built; the constructor refuses to continue without it.
     */
    private String clientId = UserDao.tryGetClientId();

    public SyncTableHelper() throws NoUserInSyncException {
        if (null == clientId) {
            throw new NoUserInSyncException();
        }
    }

    /**
     * Failures inside the load and send loop do not escape; callers read the count or error from
     * the returned job.
     */
    public SyncJob synchronizeTable(SyncTable<?> descriptor) {
        SemperDao dao = DaoManager.getUYBModelIntegerDao(descriptor.getSyncEntityType());
        final SyncJob syncJob = new SyncJob(descriptor, clientId, dao);

        LOG.fCall("synchronizeTable", descriptor);

        try {
            List<Syncable> syncObjects = findAllObjectsToSync(dao);
            syncJob.setData(syncObjects);

            // Ends only when the job reports no more work, so the job must advance its remaining
            // work on each pass.
            while (syncJob.hasMoreWork()) {
                final Batch batch = syncJob.getBatch();
                LOG.v("Send batch:  " + batch);

                try {
                    final BatchResponse response = batch.send();
                    syncJob.handleResponse(response);
                } catch (Exception e) {
                    // A failed send or response handling is given to the job, and the loop goes on
                    // to the next batch.
                    syncJob.handleError(e);
                }

                // Runs after a handled response and after a caught batch error alike.
                syncJob.tidyUpAfter();
            }

        } catch (Exception e) {
            // Reached when the query, setData, getBatch, handleError or tidyUpAfter throws; the
            // rest of this table is then skipped.
            ExceptionHandler.logAndSendException(e);
            syncJob.setError(e);
        }

        return syncJob;
    }


    /**
     * Returns all objects that need to get synced
     * @return list with objects that need to get synced
     * @throws SQLException
     */
    private static List<Syncable> findAllObjectsToSync(SemperDao dao) throws SQLException {
        // Selects rows never synced (synchronizedAt 0) or changed on the device after their last
        // sync; e.g. updatedAt_device 200 with synchronizedAt 150 is picked, 150 with 150 is not.
        QueryBuilder query = dao.queryBuilder();
        Where where = query.where();
        where.eq("synchronizedAt", 0);
        where.or();
        where.raw("`updatedAt_device` > `synchronizedAt`");

        List<Syncable> s = new ArrayList<Syncable>();
        // Any row that is not a Syncable aborts the whole load with an IllegalArgumentException.
        for (Object o : dao.query(query.prepare())) {
            if (o instanceof Syncable) {
                s.add((Syncable) o);
            } else {
                throw new IllegalArgumentException("Not syncable: " + o);
            }
        }
        return s;
    }
}
