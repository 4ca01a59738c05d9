/*
 * Uploads a list of Syncable rows to the server in batches and tracks each row's outcome. setData
 * fills the queue; getBatch moves up to currentBatchSize rows into objectsNow and wraps them as a
 * Batch; the caller reports the reply through handleResponse, or a thrown exception through
 * handleError, which move rows to objectsSuccess, objectsFail or back to the queue and clear the
 * batch. The caller repeats while hasMoreWork and then calls tidyUpAfter, which sets the Result
 * and, for trimming requests, deletes uploaded rows. Failed replies shrink the batch size and use
 * up retries.
 */
package co.syvizo.m.synchronization.spice.sync.responses.base;

import co.syvizo.m.analytics.misc.EventDuration;
import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.io.network.HttpResponseCode;
import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.synchronization.batch.Batch;
import co.syvizo.m.synchronization.batch.PostBatchEntitySync;
import co.syvizo.m.synchronization.batch.response.BatchResponse;
import co.syvizo.m.synchronization.batch.response.BatchResponseEntity;
import co.syvizo.m.synchronization.events.UpSyncRequestSuccessEvent;
import co.syvizo.m.synchronization.objects.SyncDataEntity;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class UpSyncResponse extends AsyncResponse {
    private final static LLog LOG = LLogImpl.getLogger(UpSyncResponse.class, true);
    private final UpSyncRequest<?, ? extends UpSyncResponse> upSyncRequest;
    private final ArrayList<String> errors = new ArrayList<String>();
    private final String clientId;
    private final SemperDao dao;
    /**
     * Upper bound on rows per batch; it only goes down, through getSubset clamping it to the queue
     * size and reduceBatchSize, which stops at 1.
     */
    private int currentBatchSize = 33;
    /**
     * setError and non-OK batch replies use these up, so two failures end the job even with
     * objects left.
     */
    private int remainingRetries = 2;
    /**
     * objectsNow holds the batch in flight and is empty between batches; the other three lists
     * hold rows that succeeded, failed for good, or are still queued.
     */
    private List<Syncable> objectsSuccess = new ArrayList<Syncable>();
    private List<Syncable> objectsFail = new ArrayList<Syncable>();
    private List<Syncable> objectsTodo = new ArrayList<Syncable>();
    private List<Syncable> objectsNow = new ArrayList<Syncable>();
    private Batch currentBatch = null;
    private long batchCreatedAt;
    /**
     * Set once at construction and written as synchronizedAt for every row marked in this job, so
     * edits made after this moment keep rows unsynced.
     */
    private final long jobStartedAt = System.currentTimeMillis();
    private static boolean didErrorLog;

    protected UpSyncResponse(UpSyncRequest<?, ? extends UpSyncResponse> upSyncRequest, String clientId, SemperDao dao) {
        super(Result.PendingExecution);
        this.upSyncRequest = upSyncRequest;
        this.clientId = clientId;
        this.dao = dao;
    }

    public void setData(List<Syncable> syncObjects) {
        objectsTodo.addAll(syncObjects);
    }

    public List<Syncable> getObjectsTodo() {
        return objectsTodo;
    }

    /**
     * False once retries reach 0, even with rows left, or once the queue is empty.
     */
    public boolean hasMoreWork() {
        return remainingRetries > 0 && objectsTodo.size() > 0;
    }

    private List<Syncable> getSubset() {
        // Clamps the size to what is left: 10 queued rows with size 33 gives a batch of 10, and
        // the size stays at 10 for later batches.
        if (objectsTodo.size() < currentBatchSize) {
            currentBatchSize = objectsTodo.size();
        }

        // A non-empty objectsNow means the previous batch was never reported through
        // handleResponse or handleError.
        if (objectsNow.size() != 0) {
            LOG.e("getSubset should only be called when NO sync is running, make sure you informed the job about the result");
            throw new IllegalStateException();
        }

        // Takes the head of the queue, so rows re-queued at the end go out after the ones still
        // waiting.
        objectsNow.addAll(objectsTodo.subList(0, currentBatchSize));
        objectsTodo.removeAll(objectsNow);
        return objectsNow;
    }

    public synchronized Batch getBatch() {
        // Enforces call order: each batch must be closed by handleResponse or handleError, which
        // null currentBatch, before the next one is built.
        if (currentBatch != null) {
            throw new IllegalStateException("You have to call finishBatch first");
        }

        batchCreatedAt = System.currentTimeMillis();
        currentBatch = new Batch();
        for (Syncable o : getSubset()) {
            // Each row is wrapped with the client id and the request's entity name and type; the
            // batch keeps the order of objectsNow, which handleResponse relies on to match
            // replies.
            SyncDataEntity dataEntity = SyncDataEntity.create(clientId, upSyncRequest.getEntityName(), o, upSyncRequest.getSyncEntityType());
            PostBatchEntitySync batchEntity = new PostBatchEntitySync(dataEntity, upSyncRequest.getSyncEntityType());
            currentBatch.addEntity(batchEntity);
        }
        return currentBatch;
    }

    private EventDuration getLastBatchDuration() {
        long duration = System.currentTimeMillis() - batchCreatedAt;
        return EventDuration.fromDuration(duration, this);
    }

    /**
     * Used when the request threw: setError uses a retry, the whole batch goes back on the queue
     * without shrinking the batch size, and the slot is freed for getBatch.
     */
    public void handleError(Exception e) {
        setError(e);
        objectsTodo.addAll(objectsNow);
        objectsNow.clear();
        currentBatch = null;
    }

    public void handleResponse(BatchResponse response) {
        LOG.v("handleResponse");

        HttpResponseCode code = HttpResponseCode.forResponse(response.getServerStatusCode());

        // Re-queues the batch, shrinks it and uses one retry.
        if (code != HttpResponseCode.OK) {
            // overall error for the whole batch - retry with a smaller batch
            remainingRetries -= 1;
            // Example: a batch of 10 that gets a non-OK status goes back on the queue whole and
            // the next batch holds 9.
            reduceBatchSize();
            objectsTodo.addAll(objectsNow);

            // Must come after the re-queue, since it clears objectsNow.
            prepareForNextCall();

            LOG.e("upSyncRequest == " + upSyncRequest);
            LOG.e(response.getError().toString());
            errors.add(response.getError().toString());
        }
        else {
            BatchResponseEntity[] responseEntities = response.getResponses();

            // An OK status with no per-object entries is recorded as an error but does not use a
            // retry.
            if (responseEntities == null || responseEntities.length == 0) {
                // the server gave no per-object information for this batch

                LOG.e("responseEntities == null || responseEntities.length == 0");
                LOG.e("upSyncRequest == " + upSyncRequest);
                LOG.e(response.getError().toString());
                errors.add(response.getError().toString());

                reduceBatchSize();
                // The check runs after reduceBatchSize, so a batch of two also lands here and both
                // its rows move to objectsFail; larger batches go back on the queue.
                if (currentBatchSize == 1) {
                    // a batch of one: this object is the one failing
                    Syncable failedObject = objectsNow.get(0);
                    LOG.e("Failed object was: " + failedObject);
                    objectsFail.addAll(objectsNow);
                }
                else {
                    objectsTodo.addAll(objectsNow);

                }

                prepareForNextCall();
            }
            else { // check the status of every object in the batch individually

                int i = 0;
                int markedSuccessful = 0;

                // Iterates a copy because rows are removed from objectsNow inside the loop;
                // replies are matched to rows by position, so the array needs an entry for each
                // row.
                for (Syncable o : new ArrayList<Syncable>(objectsNow)) {
                    BatchResponseEntity entity = responseEntities[i];
                    LOG.v(StringUtils.padRightAndConcat("Checking: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, syncableToString(o)));

                    if (entity != null) {

                        HttpResponseCode entityResponseCode = HttpResponseCode.forResponse(entity.getCode());
                        // Only NO_CONTENT counts as success; any other per-row code sends the row
                        // to objectsFail with no retry.
                        if (entityResponseCode== HttpResponseCode.NO_CONTENT) {

                            LOG.v(StringUtils.padRightAndConcat("Success: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, syncableToString(o)));
                            // Rows of trimming requests are left unmarked; tidyUpAfter may delete
                            // them instead.
                            if (!upSyncRequest.shouldTrim()) {
                                markObjectAsSynced(dao, o, jobStartedAt);
                            }
                            else {
                                LOG.v(StringUtils.padRightAndConcat("NoMark: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, syncableToString(o)));
                            }

                            objectsSuccess.add(o);
                            objectsNow.remove(o);
                            markedSuccessful++;
                        }
                        else {
                            LOG.w(StringUtils.padRightAndConcat("Fail: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, syncableToString(o)));
                            LOG.w(StringUtils.padRightAndConcat("Response: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, entity));
                            errors.add("Fail: " + syncableToString(o) + " | " + entity);
                            objectsFail.add(o);
                            objectsNow.remove(o);
                        }
                    }
                    else {
                        // A null reply shrinks the batch size and leaves the row in objectsNow,
                        // where it triggers the report below and is then cleared by
                        // prepareForNextCall without being re-queued.
                        reduceBatchSize();
                    }

                    i++;
                }

                if (markedSuccessful > 0) {
                    // Sent once per batch with the number of rows accepted in it.
                    new UpSyncRequestSuccessEvent(upSyncRequest, markedSuccessful).send();
                }

                if (objectsNow.size() > 0) {
                    ExceptionHandler.logAndSendException(new IllegalArgumentException("objectsTodo should be 0 at this point"));
                }

                prepareForNextCall();
            }

        }
    }

    private void prepareForNextCall() {
        currentBatch = null;
        objectsNow.clear();
    }

    private void reduceBatchSize() {
        if (currentBatchSize > 1) {
            currentBatchSize -= 1;
        }
    }

    /**
     * Any recorded error string, including single-row failures and errors from batches that later
     * succeeded, makes the result Error and skips the trim.
     */
    public void tidyUpAfter() {
        // Mark the response
        if (hasAnyError()) {
            markResponseAs(Result.Error);
        }
        else {
            markResponseAs(Result.Success);
        }

        // Trim the synced data, but only if there were no errors
        if (upSyncRequest.shouldTrim()) {
            if (!hasAnyError()) {
                long trimDuration = System.currentTimeMillis();
                executeTrim(upSyncRequest);
                trimDuration = System.currentTimeMillis() - trimDuration;
                LOG.v("Executed trim for " + upSyncRequest + " within " +
                        TimeValueUtils.createGoodReadStringFromDuration(trimDuration));
            }
            else {
                logErrorsAsWarn();
            }
        }
    }

    /**
     * Sets synchronizedAt to syncTime only when the row's updatedAt_device is not later, so a row
     * edited during the job stays unsynced and is uploaded again; e.g. syncTime 1000 and
     * updatedAt_device 1200 updates 0 rows and logs STALE_WARN. The object must be an
     * AbstractModelParent, and any exception is reported and swallowed, so the row still counts as
     * a success.
     */
    private void markObjectAsSynced(final SemperDao dao, final Object object, final long syncTime) {
        final String tableName = dao.getTableName();

        dao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                try {
                    String updateStatement = "UPDATE `" + dao.getTableName() + "`" +
                            " SET " + "`" + "synchronizedAt" + "`" + " = " + syncTime +
                            " WHERE " + "`" + "_id" + "`" + " = " + ((AbstractModelParent) object).getId() + " AND " +
                            "`" + "updatedAt_device" + "`" + " <= " + syncTime;

                    int countMarked = dao.executeRaw(updateStatement);

                    if (countMarked == 1) {
                        LOG.v(StringUtils.padRightAndConcat("SyncMark: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, syncableToString(object)));
                    }
                    else {
                        LOG.w("STALE_WARN: (" + countMarked + ") in table " + tableName + " | " + object);
                        LOG.v("Query: " + updateStatement);
                    }
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                }

                return null;
            }
        });
    }

    /**
     * Deletes the uploaded rows below the highest current id (as UpSyncResponseBase.executeTrim
     * does for the m.sync requests); an empty table or no uploaded row skips the delete and returns
     * true. tidyUpAfter ignores the result.
     */
    private boolean executeTrim(UpSyncRequest<?, ? extends UpSyncResponse> descriptor) {
        LOG.i("executeTrim(" + descriptor.getTableName() + ")");
        // Uses the DAO looked up for the entity type, not the dao field.
        SemperDao<? extends AbstractModelParent> dao = DaoManager.getUYBModelIntegerDao(descriptor.getSyncEntityType());

        boolean userHasChangedInTheMeantime = true;

        try {
            AbstractModelParent object = DaoManager.getObjectWithHighestId(dao);

            if (object != null && !objectsSuccess.isEmpty()) {
                List<Object> uploadedIds = new ArrayList<Object>();
                for (Syncable s : objectsSuccess) {
                    uploadedIds.add(s.getId());
                }
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                // Keeps the row with the highest id: with uploaded ids 5, 7 and 9 and highest id
                // 9, rows 5 and 7 are deleted.
                deleteBuilder.where().lt("_id", object.getId()).and().in("_id", uploadedIds);
                deleteBuilder.delete();
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // The result is false only when the query throws.
            userHasChangedInTheMeantime = false;
        }

        return userHasChangedInTheMeantime;
    }

    /**
     * Uses a retry and records the message but leaves objectsNow and currentBatch as they are,
     * unlike handleError.
     */
    public void setError(Exception e) {
        remainingRetries -= 1;
        errors.add(e.toString());
    }

    private boolean hasAnyError() {
        return errors.size() > 0;
    }

    /**
     * Counts rows the server accepted, whether or not they were marked or later trimmed.
     */
    public int getNumberOfSyncedEntries() {
        return objectsSuccess.size();
    }


    /**
     * Formats a Syncable as class name, id padded to the logging width and toString; any other
     * object uses plain toString.
     */
    private static String syncableToString(Object syncable) {
        if (syncable instanceof Syncable) {
            return ((Syncable) syncable).getClass().getSimpleName() + " | " + StringUtils.padNumberLeft(((Syncable) syncable).getId(), ConstantsLogging.LENGTH_ID_PADDING) + " | " + syncable.toString();
        }

        return syncable.toString();
    }

    private void logErrorsAsWarn() {
        LOG.w("Problem in " + upSyncRequest.getEntityName());
        for (String error : errors) {
            LOG.w("Error: " + error);
        }
    }

    @Override
    public String toString() {
        // Error strings follow the request with an E: prefix each and no separator between them.
        StringBuilder b = new StringBuilder();
        b.append(upSyncRequest);
        for(String errorString : errors) {
            b.append("E: ");
            b.append(errorString);
        }

        return b.toString();
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        // Comes from the entity type, so responses for the same type share one identifier.
        return upSyncRequest.getSyncEntityType().getAsyncIdentifier();
    }

    /**
     * @return The time at which this job was created
     */
    public long getJobStartedAt() {
        return jobStartedAt;
    }

    /**
     * Sets the Result directly, without the error check that tidyUpAfter applies.
     */
    public void setResult(Result result) {
        markResponseAs(result);
    }
}
