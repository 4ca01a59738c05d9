/*
 * Abstract base for pushing locally changed rows of one ORMLite-backed model table up to the
 * server, run as an AsyncNetworkRequest. executeRequest first gets a client id, waiting briefly
 * and rescheduling itself if none exists. It then fetches the DAO for the entity type and asks the
 * subclass, through createResponse, for a response object that owns the batching. Next it selects
 * the rows that need syncing, runs preSyncHook on each, and sends batches synchronously until the
 * response reports no more work. The row count of the run is kept in totalSyncCount so
 * getExpectedDuration scales with the workload.
 */
package co.syvizo.m.synchronization.spice.sync.requests.base;

import android.content.Context;

import co.syvizo.m.analytics.misc.EventDuration;
import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.exceptions.NoUserInSyncException;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.newauth.UYBUserManager;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.synchronization.batch.Batch;
import co.syvizo.m.synchronization.batch.response.BatchResponse;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.SyncFlag;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.synchronization.spice.AnonRegisterSpiceRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class UpSyncRequest
        <T extends AbstractModelParent, R extends UpSyncResponse>
        extends AsyncNetworkRequest<R> {

    private static final LLog LOG = LLogImpl.getLogger(UpSyncRequest.class, true);
    private final Class<T> modelClass;
    private final SyncEntityType syncEntityType;
    /**
     * Read only by shouldTrim; this class does no trimming itself.
     */
    private final TrimTable trimEnabledByCode;
    /**
     * When NO_SYNC, executeRequest still builds a response but marks it NotRequired without
     * querying or sending anything.
     */
    private final SyncFlag syncFlag;
    /**
     * Row count of the current run, written once batch sending starts; until then it is 0, so the
     * duration estimate stays at its base value.
     */
    private int totalSyncCount;

    /**
     * Constructor for {@link UpSyncRequest}
     *
     * @param clazz        The employed model class
     * @param entityType   The type of model
     */
    protected UpSyncRequest(Class<T> clazz, SyncEntityType entityType, TrimTable trimEnabledByCode,
                            Class<R> responseClass) {
        // Uses timing tracking ON and ConstantsSync.SYNC_SETTING_FOR_AllOthers as the sync flag.
        this(clazz, entityType, trimEnabledByCode, TrackAsyncTimingDetails.ON,
                responseClass, ConstantsSync.SYNC_SETTING_FOR_AllOthers);

        this.totalSyncCount = 0;
    }

    /**
     * This method can be overridden, to act as a hook to change something on entries before synchronisation.
     * @param object The found object to sync
     */
    protected void preSyncHook(Syncable object) {
        // interested child classes can override this
        // make sure your changes are not made a part of entry.state though, where possible
    }

    /**
     * Constructor for {@link UpSyncRequest}
     * @param clazz The employed model class
     * @param entityType The type of model
     * @param trimEnabledByCode If the request is to cause a model to be trimmed after it has been synced up.
     * @param trackAsyncTimingDetails Defines if timing details should be tracked.
     * @param syncFlag For special case, in case this table should be excluded.
     */
    protected UpSyncRequest(Class<T> clazz, SyncEntityType entityType,
                            TrimTable trimEnabledByCode, TrackAsyncTimingDetails trackAsyncTimingDetails,
                            Class<R> responseClass, SyncFlag syncFlag) {
        super(responseClass, trackAsyncTimingDetails);

        this.modelClass = clazz;
        this.syncEntityType = entityType;
        this.trimEnabledByCode = trimEnabledByCode;
        this.syncFlag = syncFlag;
    }

    public UpSyncRequest(Class<T> clazz, SyncEntityType entityType, TrimTable trimEnabledByCode,
                         Class<R> appUpSyncResponseClass, SyncFlag syncFlag) {
        // Same as the full constructor, with timing tracking fixed to ON.
        this(clazz, entityType, trimEnabledByCode, TrackAsyncTimingDetails.ON, appUpSyncResponseClass, syncFlag);
    }

    public String getTableName() {
        // Requires the model class to carry @DatabaseTable: getAnnotation returns null otherwise,
        // and the next line then throws NullPointerException. executeRequest calls this for its
        // first log line, so that would happen before any sync work.
        DatabaseTable annotation = modelClass.getAnnotation(DatabaseTable.class);
        return annotation.tableName();
    }

    public Class<T> getModelClass() {
        return this.modelClass;
    }

    @Override
    public long getExpectedDuration() {
        // A base of 10000 plus 100 per row; for example 50 rows give 10000 + 50 * 100 = 15000. The
        // long literals keep the multiplication in long arithmetic.
        return 10000L + totalSyncCount * 100L;
    }

    public boolean shouldTrim() {
        return (this.trimEnabledByCode == TrimTable.TRIM_AFTER_SYNC);
    }

    public String getEntityName() {
        return this.syncEntityType.getEntityName();
    }

    @Override
    public R tryLoadDataFromNetwork(Context context) {
        LOG.v("tryLoadDataFromNetwork()");
        return super.tryLoadDataFromNetwork(context);
    }

    public SyncEntityType getSyncEntityType() {
        return syncEntityType;
    }

    /**
     * Returns a non-empty client id or throws. If none is stored yet, it polls once a second for
     * about ten seconds, reloading the user manager each time so that an id written meanwhile
     * becomes visible. On timeout it queues a fresh registration and this same request again, then
     * throws NoUserInSyncException. An interrupt during the sleep surfaces as
     * InterruptedException.
     */
    private String getClientIdOrWait()
            throws NoUserInSyncException, InterruptedException {
        // Check if registration already done
        final UYBUserManager userManager = new UYBUserManager();
        String clientId = userManager.tryGetClientId();

        if (StringUtils.notNullNorEmpty(clientId)) {
            LOG.d("clientId == " + clientId);
        } else {
            // The deadline is fixed once and checked before each sleep, so the last pass can end
            // up to one second past it.
            final long waitUntil = System.currentTimeMillis() + TimeValueUtils.TEN_SECONDS;
            LOG.w("waitUntil == " + TimeValueUtils.getForTimestamp_ShortDateTimeString(waitUntil));

            while (waitUntil > System.currentTimeMillis() && StringUtils.nullOrEmpty(clientId)) {
                Thread.sleep(TimeValueUtils.ONE_SECOND);
                userManager.update(); // we reload the shared preference, after the AnonRegisterSpiceRequest returned and set the id.
                clientId = userManager.tryGetClientId();
                LOG.v("clientId == " + clientId);
                LOG.v("waitFor == " + TimeValueUtils.createGoodReadStringFromDuration(waitUntil - System.currentTimeMillis()));
            }

            if (StringUtils.nullOrEmpty(clientId)) {
                // after the wait timed out
                // abort and reschedule if still trying
                LOG.w("clientId == null and wait timed out, will schedule anon register request and reschedule self");
                // Both requests are only queued here; the current run still ends with the
                // exception below.
                UybSpiceManager.schedule(new AnonRegisterSpiceRequest());
                UybSpiceManager.schedule(this);
                throw new NoUserInSyncException();
            } else {
                LOG.i("registration returned in time");
            }
        }
        return clientId;
    }

    /**
     * Drives one up-sync run. Failures while getting the client id, the DAO or the response happen
     * before the try and propagate to the caller. Failures after that are logged, sent through
     * ExceptionHandler and stored on the returned response with setError.
     */
    @Override
    protected R executeRequest() throws Exception {
        LOG.v("executeRequest() - " + getTableName());

        String clientId = getClientIdOrWait();
        final SemperDao dao = DaoManager.getUYBModelIntegerDao(getSyncEntityType());
        LOG.v("dao == " + dao);

        // The subclass supplies the concrete response; it provides the job start time used as the
        // query cut-off and holds the batching state.
        R upSyncResponse = createResponse(clientId, dao);


        try {
            // Disabled tables return NotRequired without touching the database.
            if (syncFlag == SyncFlag.NO_SYNC) {
                upSyncResponse.setResult(AsyncResponse.Result.NotRequired);
                LOG.w("Sync disabled for " + syncEntityType);
            } else {
                // objectsTodo can ofc also be empty.
                List<Syncable> syncObjects = findAllObjectsToSync(dao, upSyncResponse.getJobStartedAt());

                // When the query finds nothing, the response is returned as createResponse built
                // it, with no batches sent and no result set here.
                final int totalObjectsToDo = syncObjects.size();
                final long startupTime = System.currentTimeMillis();

                if (totalObjectsToDo > 0) {
                    LOG.i("SYNC_START: " + getTableName() + " | TODO: " + totalObjectsToDo);
                    upSyncResponse.setData(syncObjects);

                    // Hooks run on the response's to-do objects before the first batch is taken.
                    for (Syncable syncable : upSyncResponse.getObjectsTodo()) {
                        preSyncHook(syncable);
                    }

                    // Each pass takes the next batch from the response. An exception from one
                    // batch goes to handleError and the loop carries on, so one failed batch does
                    // not stop the rest. When the loop ends depends only on the response's
                    // hasMoreWork.
                    while (upSyncResponse.hasMoreWork()) {
                        Batch batch = upSyncResponse.getBatch(); // get next batch with remaining Syncables
                        LOG.d("Send batch: " + " " + batch);

                        try {
                            BatchResponse response = batch.send(); // synchronous
                            upSyncResponse.handleResponse(response);
                        } catch (Exception e) {
                            upSyncResponse.handleError(e);
                        }

                        // Reassigned on each pass with the same value; for example 120 rows give
                        // an estimate of 10000 + 12000 = 22000 from the first batch on.
                        this.totalSyncCount = totalObjectsToDo; // we need this for the getExpectedDuration calculation
                        upSyncResponse.tidyUpAfter();
                    }

                    EventDuration eventDuration = EventDuration.fromStartTime(startupTime, this);
                    LOG.i("Finished with " + totalObjectsToDo + " in " + this.getTableName() + " in " + eventDuration.getStringValue());
                }
            }
        } catch (Exception e) {
            // Any exception here, including the IllegalArgumentException from
            // findAllObjectsToSync, ends the run with an error response instead of propagating.
            ExceptionHandler.logAndSendException(e);
            upSyncResponse.setError(e);
        }

        return upSyncResponse;
    }

    // This will do a search like SELECT * WHERE `synchronizedAt` == 0 OR `updatedAt_device` > `synchronizedAt` AND `updatedAt_device` < timestamp
    private List<Syncable> findAllObjectsToSync(SemperDao dao, long jobStartedAt) throws SQLException {
        QueryBuilder queryBuilder = dao.queryBuilder();
        Where where = queryBuilder.where();

        where.eq("synchronizedAt", 0);

        where.or();

        where.raw("`updatedAt_device` > `synchronizedAt`");

        where.and();

        where.raw("`updatedAt_device` < " + jobStartedAt);

        List<Syncable> s = new ArrayList<>();

        PreparedQuery<?> preparedQuery = queryBuilder.prepare();
        List<?> any = dao.query(preparedQuery);

        // Every result must implement Syncable; the first one that does not aborts with
        // IllegalArgumentException, and no list is returned.
        for (Object o : any) {
            if (o instanceof Syncable) {
                s.add((Syncable) o);
                continue;
            } else {
                throw new IllegalArgumentException("Not syncable: " + o);
            }
        }

        return s;
    }

    /**
     * Called exactly once per executeRequest, before the NO_SYNC check, so it runs even for
     * disabled tables. The returned response must support the job start time and batching calls
     * that executeRequest makes.
     */
    protected abstract R createResponse(String clientId, SemperDao dao);

    @Override
    public String toString() {
        // Falls back to the class name when no entity type was given.
        if (syncEntityType != null) {
            return syncEntityType.getEntityName();
        } else {
            return "INSTANCE of " + this.getClass().getSimpleName();
        }
    }
}
