/*
 * Runs one upload pass for a model table. It waits for a client id, gets the table's DAO, and lets
 * the subclass build the response. It then selects up to one batch of rows changed on the device
 * and hands them to that response, which builds a Batch, sends it and records each row's outcome.
 * The steps run in a fixed order: setData, preSyncHook for each row, getBatch, verifyObject, send,
 * then handleResponse or handleError, then tidyUpAfter. Failures after the response exists are
 * reported and stored on it rather than thrown, but a missing client id still throws.
 * totalSyncCount from the last pass feeds the duration estimate.
 */
package co.syvizo.m.sync.spice.base;

import android.content.Context;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.exceptions.NoUserInSyncException;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.SyncFlag;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.requests.Batch;
import co.syvizo.m.sync.response.BatchResponse;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class UpSyncRequestBase<T extends AbstractModelParent, R extends UpSyncResponseBase> extends AsyncNetworkRequest<R>
{
    private final static LLog LOG = LLogImpl.getLogger(UpSyncRequestBase.class, true);

    private final Class<T> modelClass;
    private final SyncEntityType syncEntityType;
    private final SyncFlag syncFlag;
    /**
     * Only TRIM_AFTER_SYNC makes shouldTrim true. With trimming on, the response skips marking
     * rows as synced and deletes uploaded rows instead.
     */
    private final TrimTable trimEnabledByCode;

    /**
     * Set to the row count of the last pass that found work. A pass with no rows leaves the
     * previous value in place.
     */
    private int totalSyncCount;

    protected UpSyncRequestBase(Class<T> modelClass, SyncEntityType syncEntityType, TrimTable trimEnabledByCode, TrackAsyncTimingDetails trackAsyncTimingDetails, Class<R> resultType, SyncFlag syncFlag) {
        super(resultType, trackAsyncTimingDetails);

        this.modelClass = modelClass;
        this.syncEntityType = syncEntityType;
        this.trimEnabledByCode = trimEnabledByCode;
        this.syncFlag = syncFlag;
    }

    /**
     * Turns timing tracking on and takes the sync flag from
     * ConstantsSync.SYNC_SETTING_FOR_AllOthers.
     */
    protected UpSyncRequestBase(Class<T> modelClass, SyncEntityType syncEntityType, TrimTable trimEnabledByCode, Class<R> resultType) {
        this(modelClass, syncEntityType, trimEnabledByCode, TrackAsyncTimingDetails.ON, resultType, ConstantsSync.SYNC_SETTING_FOR_AllOthers);
        this.totalSyncCount = 0;
    }

    public UpSyncRequestBase(Class<T> modelClass, SyncEntityType syncEntityType, TrimTable trimEnabledByCode, Class<R> resultType, SyncFlag syncFlag) {
        this(modelClass, syncEntityType, trimEnabledByCode, TrackAsyncTimingDetails.ON, resultType, syncFlag);
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    /**
     * ORMLite joins these clauses left to right, giving (synchronizedAt = 0 OR updatedAt_device >
     * synchronizedAt) AND updatedAt_device < jobStartedAt. So a row never synced, or edited since
     * its last sync, is picked only if it was edited before the job started. Example: a row with
     * synchronizedAt 0 and updatedAt_device 1200 is skipped when jobStartedAt is 1000.
     */
    private List<Syncable> findAllObjectsToSync(SemperDao dao, long jobStartedAt) throws SQLException {
        QueryBuilder<Object, Integer> qb = dao.queryBuilder();
        Where<Object, Integer> where = qb.where();
        where.eq("synchronizedAt", 0);
        where.or();
        where.raw("`updatedAt_device` > `synchronizedAt`");
        where.and();
        where.raw("`updatedAt_device` < " + jobStartedAt);

        List<Syncable> entities = new ArrayList<Syncable>();

        int i = 0;
        // The limit caps one pass at UPSYNC_BATCH_SIZE rows. Rows beyond it still match the query,
        // so a later pass finds them.
        for (Object object : dao.query(qb.limit(ConstantsSync.UPSYNC_BATCH_SIZE).prepare())) {

            if (object instanceof Syncable) {
                LOG.v("Adding " + i + " | " + object.toString());
                entities.add((Syncable) object);
                i++;
            } else {
                // A single non-Syncable row aborts the whole selection. executeRequest catches the
                // exception and stores it on the response.
                throw new IllegalArgumentException("Not syncable: " + object);
            }
        }

        return entities;
    }

    /**
     * Returns a stored client id at once. Otherwise it polls once a second for up to one minute.
     * On timeout it schedules this same request again through UybSpiceManager and throws
     * NoUserInSyncException, which executeRequest does not catch.
     */
    private String getClientIdOrWait() throws NoUserInSyncException, InterruptedException {

        String clientId = UserUtils.tryGetClientId();
        if (StringUtils.notNullNorEmpty(clientId)) {
            LOG.d("clientId == " + clientId);
            return clientId;
        } else {

            long waitUntil = System.currentTimeMillis() + TimeValueUtils.ONE_MINUTE;
            LOG.w("waitUntil == " + TimeValueUtils.getForTimestamp_ShortDateTimeString(waitUntil));
            while (waitUntil > System.currentTimeMillis() && StringUtils.nullOrEmpty(clientId)) {
                Thread.sleep(TimeValueUtils.ONE_SECOND);
                clientId = UserUtils.tryGetClientId();
                LOG.v("clientId == " + clientId);
                LOG.v("waitFor == " + TimeValueUtils.createGoodReadStringFromDuration(waitUntil - System.currentTimeMillis()));
            }

            if (StringUtils.nullOrEmpty(clientId)) {
                LOG.w("clientId == null and wait timed out, will schedule anon register request and reschedule self");
                UybSpiceManager.schedule(this);
                throw new NoUserInSyncException();
            } else {
                LOG.i("registration returned in time");
                return clientId;
            }

        }
    }

    /**
     * Called once per selected row after setData and before getBatch, so changes a subclass makes
     * to a row are included in the batch. The default does nothing.
     */
    protected void preSyncHook(Syncable object) { /* Stub */ }

    /**
     * The returned response fixes jobStartedAt when it is created, and that time becomes the
     * cutoff for the row query.
     */
    protected abstract R createResponse(String clientId, SemperDao dao);

    @Override
    protected R executeRequest() throws Exception
    {
        LOG.v("executeRequest() - " + this.getTableName());
        String clientId = getClientIdOrWait();
        // The DAO is chosen by the sync entity type, not by modelClass.
        final SemperDao dao = DaoManager.getUYBModelIntegerDao(this.getSyncEntityType());
        LOG.v("dao == " + dao);

        R response = createResponse(clientId, dao);

        try {

            // Returns from inside the try before any query, so tidyUpAfter is not run and the
            // result stays NotRequired.
            if (syncFlag == SyncFlag.NO_SYNC) {
                response.setResult(AsyncResponse.Result.NotRequired);
                LOG.w("Sync disabled for " + this.syncEntityType);
                return response;
            }

            // Rows edited after the response was created fall past the cutoff and are left for a
            // later pass.
            List<Syncable> todoList = findAllObjectsToSync(dao, response.getJobStartedAt());
            int todoSize = todoList.size();
            long it = System.currentTimeMillis();
            // With no rows nothing is sent. Only the final tidyUpAfter runs, which marks Success
            // unless an error was stored.
            if (todoSize > 0) {

                LOG.i("SYNC_START: " + this.getTableName() + " | TODO: " + todoSize);
                response.setData(todoList);

                for (Syncable syncable : response.getObjectsTodo()) {
                    preSyncHook(syncable);
                }

                Batch batch = response.getBatch(); // Convert data to batch/entities
                LOG.d("Send batch:  " + batch);


                LOG.v("batch.verifyObject() - START");
                batch.verifyObject(); // Integrity checks
                LOG.v("batch.verifyObject() - FINISH");
                // Send failures go to handleError, and so does the exception handleResponse throws
                // on FORBIDDEN. That way the pass still reaches tidyUpAfter.
                try {
                    BatchResponse batchResponse = batch.send(); // Send to server
                    response.handleResponse(batchResponse);
                } catch (Exception e) {
                    response.handleError(e);
                }

                this.totalSyncCount = todoSize;

                // tidyUpAfter runs again after the outer try. On a pass with work, its result
                // marking and any trim therefore run twice.
                response.tidyUpAfter();

                LOG.i("Finished with " + todoSize + " in " + this.getTableName() + " in " + Duration.fromStartTime(it).getStringValue());
            }

        } catch(Exception e) {
            // Catches failures from the query, hooks, getBatch or verifyObject. setError makes
            // tidyUpAfter mark Error and skip trimming.
            ExceptionHandler.logAndSendException(e);
            response.setError(e);
        }

        response.tidyUpAfter();
        return response;
    }

    public String getEntityName() {
        return syncEntityType.getEntityName();
    }

    @Override
    public long getExpectedDuration() {
        // The estimate is 20000 plus 200 per row of the last pass. Example: 50 rows gives 20000 +
        // 10000 = 30000.
        long roughGuess = 20000L;
        roughGuess += 200L * totalSyncCount;
        return roughGuess;
    }

    public AsyncIdentifier getIdentifier() {
        return syncEntityType.getAsyncIdentifier();
    }

    public SyncEntityType getSyncEntityType() {
        return syncEntityType;
    }

    public boolean shouldTrim() {
        return (this.trimEnabledByCode == TrimTable.TRIM_AFTER_SYNC);
    }

    public String getTableName()
    {
        // The model class must carry DatabaseTable, because the annotation is used without a null
        // check.
        DatabaseTable annotation  = this.getModelClass().getAnnotation(DatabaseTable.class);
        return annotation.tableName();
    }

    @Override
    public String toString()
    {
        if (syncEntityType != null) {
            return syncEntityType.getEntityName();
        } else  {
            return "INSTANCE of " + this.getClass().getSimpleName();
        }
    }

    @Override
    public R tryLoadDataFromNetwork(Context context)
    {
        LOG.v("tryLoadDataFromNetwork()");
        return super.tryLoadDataFromNetwork(context);
    }
}
