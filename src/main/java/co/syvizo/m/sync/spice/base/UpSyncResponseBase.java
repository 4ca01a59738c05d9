/*
 * Holds the outcome of one upload pass. Rows enter objectsTodo through setData, and getBatch wraps
 * each one in a PostBatchEntitySync inside a new Batch. handleResponse matches the server's
 * per-entity results to those rows by position and moves each row to objectsSuccess or
 * objectsFail. Successful rows are marked as synced unless trimming is on. In tidyUpAfter the
 * errors list alone decides between Error and Success and whether trimming runs. currentBatch
 * blocks a second getBatch until handleResponse finishes its per-entity loop or handleError runs.
 */
package co.syvizo.m.sync.spice.base;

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
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.comm.rest.events.InvalidCertificateEvent;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.events.TrimTableEvent;
import co.syvizo.m.sync.events.UpSyncRequestSuccessEvent;
import co.syvizo.m.sync.requests.Batch;
import co.syvizo.m.sync.requests.PostBatchEntitySync;
import co.syvizo.m.sync.requests.SyncDataEntity;
import co.syvizo.m.sync.response.BatchResponse;
import co.syvizo.m.sync.response.BatchResponseEntity;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class UpSyncResponseBase extends AsyncResponse
{
    private final static LLog LOG = LLogImpl.getLogger(UpSyncResponseBase.class, true);
    /**
     * Any entry here makes hasAnyError true, which turns the final result into Error and blocks
     * trimming.
     */
    private final ArrayList<String> errors = new ArrayList<String>();
    private final UpSyncRequestBase<?, ? extends UpSyncResponseBase> upSyncRequest;

    private List<Syncable> objectsSuccess = new ArrayList<Syncable>();
    private List<Syncable> objectsFail = new ArrayList<Syncable>();
    private List<Syncable> objectsTodo = new ArrayList<Syncable>();

    private final SemperDao dao;

    private Batch currentBatch = null;

    private static boolean didErrorLog = false;

    /**
     * Creation time of this response. It is the cutoff for selecting rows and the value written to
     * synchronizedAt.
     */
    private final long jobStartedAt = System.currentTimeMillis();

    private final String clientId;

    protected UpSyncResponseBase(UpSyncRequestBase<?, ? extends UpSyncResponseBase> upSyncRequest, String clientId, SemperDao dao) {
        super(Result.PendingExecution);
        this.upSyncRequest = upSyncRequest;
        this.clientId = clientId;
        this.dao = dao;
    }


    /**
     * The result is recomputed from the errors list only. A state set earlier by markResponseAs
     * without adding an error string is therefore replaced here.
     */
    public void tidyUpAfter() {

        if (this.hasAnyError()) {
            this.markResponseAs(Result.Error);
        } else {
            this.markResponseAs(Result.Success);
        }

        if (this.upSyncRequest.shouldTrim()) {
            if (! this.hasAnyError()) {
                long start = System.currentTimeMillis();
                executeTrim(upSyncRequest);
                long duration = System.currentTimeMillis() - start;
                LOG.v("Executed trim for " + upSyncRequest + " within " + TimeValueUtils.createGoodReadStringFromDuration(duration));
            } else {
                LOG.w("No trim, response contained errors");
            }
        }
    }

    /**
     * Keeps the row with the highest id and clears the uploaded rows with a lower id. The count
     * before comes from dao and the count after from a fresh dao. Any failure is reported and
     * returns false instead of throwing.
     */
    private boolean executeTrim(UpSyncRequestBase<?, ? extends UpSyncResponseBase> upSyncRequest) {
        LOG.i("executeTrim(" + upSyncRequest.getTableName() + ")");
        try {

            // Counted on the pass's own dao before deleting. The later count comes from the fresh
            // DAO.
            long total = dao.count();

            SemperDao daoFresh = DaoManager.getUYBModelIntegerDao(upSyncRequest.getSyncEntityType());
            boolean didTrim = false;

            try
            {
                AbstractModelParent highestIdObject = DaoManager.getObjectWithHighestId(daoFresh);
                // If nothing was uploaded, no rows are deleted and didTrim stays false, but the
                // event below is still sent.
                if (highestIdObject != null && !objectsSuccess.isEmpty())
                {
                    List<Object> uploadedIds = new ArrayList<Object>();
                    for (Syncable syncable : objectsSuccess) {
                        uploadedIds.add(syncable.getId());
                    }
                    DeleteBuilder deleteBuilder = daoFresh.deleteBuilder();
                    // Example: uploaded ids {3, 7, 9} with highest id 9 deletes rows 3 and 7 and
                    // keeps row 9.
                    deleteBuilder.where().lt("_id", highestIdObject.getId()).and().in("_id", uploadedIds);
                    deleteBuilder.delete();
                    didTrim = true;
                }
            }
            catch (SQLException sqlE)
            {
                ExceptionHandler.logAndSendException(sqlE);
                didTrim = false;
            }

            long afterDeletion = daoFresh.count();

            new TrimTableEvent(total, afterDeletion, daoFresh, didTrim).send();

            return didTrim;

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    /**
     * Adds to any rows already pending rather than replacing them.
     */
    public void setData(List<Syncable> dataList) {
        this.objectsTodo.addAll(dataList);
    }

    /**
     * Throws while an earlier batch is unfinished. Each pending row becomes a SyncDataEntity
     * carrying the client id, the entity name and the sync entity type.
     */
    public Batch getBatch() {

        if (currentBatch != null) {
            throw new IllegalStateException("You have to call finishBatch first");
        }

        currentBatch = new Batch();

        for (Syncable syncable : this.objectsTodo) {

            SyncDataEntity dataEntity = SyncDataEntity.create(this.clientId, this.upSyncRequest.getEntityName(),
                    syncable, this.upSyncRequest.getSyncEntityType());

            PostBatchEntitySync syncEntity = new PostBatchEntitySync(dataEntity, this.upSyncRequest.getSyncEntityType());
            this.currentBatch.addEntity(syncEntity);
        }

        return this.currentBatch;
    }

    /**
     * Only the exception's text is kept, not the exception itself.
     */
    public void setError(Exception e) {
        LOG.e("setError( " + e + " )");
        errors.add(e.toString());
    }

    /**
     * Sets the result directly. A later tidyUpAfter replaces it.
     */
    public void setResult(Result result) {
        markResponseAs(result);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return upSyncRequest.getIdentifier();
    }

    public long getJobStartedAt() {
        return jobStartedAt;
    }

    public int getNumberOfSyncedEntries() {
        return this.objectsSuccess.size();
    }

    private boolean hasAnyError() {
        boolean hasAnyError = errors.size() > 0;
        if (hasAnyError) {
            LOG.e("hasAnyError() == true | errors.size() == " + errors.size());

        }

        return hasAnyError;
    }

    /**
     * The UPDATE sets synchronizedAt only if the row was not edited after jobStartedAt. Example:
     * with jobStartedAt 1000 and updatedAt_device 1200, no row changes, a stale warning is logged,
     * and the row is picked again next pass. The object must be an AbstractModelParent because of
     * the cast. Failures are reported and not thrown.
     */
    private void markObjectAsSynced(final SemperDao dao, final Object object, final long jobStartedAt)
    {
        final String tableName = dao.getTableName();
        dao.callBatchTasks(new Callable<Void>()
        {
            @Override
            public Void call() throws SQLException {

                try {
                    String query = "UPDATE `" + dao.getTableName() + "`" +
                            " SET `synchronizedAt` = " + jobStartedAt +
                            " WHERE `_id` = " + ((AbstractModelParent) object).getId() +
                            " AND `updatedAt_device` <= " + jobStartedAt;

                    int affectedRows = dao.executeRaw(query);

                    if (affectedRows == 1) {
                        LOG.v(StringUtils.padRightAndConcat("SyncMark: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, syncableToString(object)));
                    } else {
                        LOG.w("STALE_WARN: " + "(" + affectedRows + ")" + " in table " + tableName + " | " + object);
                    LOG.v("Query: " + query);

                    }
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                }

                return null;
            }
        });

    }

    private static String syncableToString(Object object) {
        if (object instanceof Syncable) {
            return object.getClass().getSimpleName() + " | " + StringUtils.padNumberLeft(((Syncable) object).getId(), ConstantsLogging.LENGTH_ID_PADDING) + " | " + object.toString();
        } else {
            return object.toString();
        }
    }

    /**
     * On FORBIDDEN it sends InvalidCertificateEvent when a client key exists, copies all pending
     * rows to objectsFail and throws, so executeRequest passes the exception to handleError. On
     * any other code except OK, or when results are empty, it records the server error and returns
     * early. In those cases objectsTodo and currentBatch are left as they are.
     */
    public void handleResponse(BatchResponse batchResponse) throws Exception {

        LOG.v("handleResponse");

        HttpResponseCode responseCode = HttpResponseCode.forResponse(batchResponse.getServerStatusCode());
        if (HttpResponseCode.FORBIDDEN == responseCode) {

            LOG.e("HttpResponseCode.FORBIDDEN");
            LOG.e("response: " + batchResponse);

            if (RestClientKeyDao.hasRestClientKey()) {
                new InvalidCertificateEvent(RestClientKeyDao.tryGetCertificateId()).send();
            }

            this.objectsFail.addAll(this.objectsTodo);
            this.markResponseAs(Result.Error);

            throw new Exception("HttpResponseCode.FORBIDDEN");

        } else if (HttpResponseCode.OK != responseCode) {
            LOG.e("upSyncRequest == " + upSyncRequest);
            LOG.e(batchResponse.getError().toString());
            errors.add(batchResponse.getError().toString());
            this.markResponseAs(Result.Error);

            return;
        }

        BatchResponseEntity[] responses = batchResponse.getResponses();
        if (responses == null || responses.length == 0) {
            LOG.e("responseEntities == null || responseEntities.length == 0");
            LOG.e("upSyncRequest == " + upSyncRequest);
            LOG.e(batchResponse.getError().toString());
            errors.add(batchResponse.getError().toString());
            this.markResponseAs(Result.Error);

            return;
        }

        int i = 0;
        // The loop removes rows from objectsTodo, so it iterates over a copy. Results are matched
        // by index, so the array needs at least as many entries as rows, or the lookup throws.
        ArrayList<Syncable> itTodo = new ArrayList<Syncable>(this.objectsTodo);
        int countSuccesses = 0;
        for (Syncable syncable : itTodo) {

            BatchResponseEntity result = responses[i];
            LOG.v(StringUtils.padRightAndConcat("Checking: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, syncableToString(syncable)));

            // A null result leaves the row in objectsTodo, so the leftover check below reports it.
            // No error string is added.
            if (result == null) {
                ExceptionHandler.logAndSendException(new Exception("This should not happen, or rarely. Lets see..."));
                this.markResponseAs(Result.Error);
            } else {

                HttpResponseCode entityCode = HttpResponseCode.forResponse(result.getCode());
                // Only NO_CONTENT counts as success. Any other entity code is a failure.
                if (HttpResponseCode.NO_CONTENT == entityCode) {
                    LOG.v(StringUtils.padRightAndConcat("Success: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, syncableToString(syncable)));

                    // With trimming on, uploaded rows are deleted by executeTrim instead of being
                    // marked as synced.
                    if (!this.upSyncRequest.shouldTrim()) {
                        markObjectAsSynced(dao, syncable, this.jobStartedAt);
                    } else {
                        LOG.v(StringUtils.padRightAndConcat("NoMark: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, syncableToString(syncable)));
                    }

                    objectsSuccess.add(syncable);
                    objectsTodo.remove(syncable);
                    countSuccesses++;

                } else {
                    LOG.w(StringUtils.padRightAndConcat("Fail: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, syncableToString(syncable)));
                    LOG.w(StringUtils.padRightAndConcat("Response: ", ConstantsSync.LOG_SETTING_SYNC_JOB_PAD_LEN, result));
                    errors.add("Fail: " + syncableToString(syncable) + " | " + result);
                    objectsFail.add(syncable);
                    objectsTodo.remove(syncable);
                }
            }

            i++;
        }

        if (countSuccesses > 0) {
            new UpSyncRequestSuccessEvent(upSyncRequest, countSuccesses).send();
        }

        if (this.objectsTodo.size() > 0) {
            Exception ex = new IllegalArgumentException("objectsTodo should be 0 at this point");
            ExceptionHandler.logAndSendException(ex);
        }

        // Clearing both lets getBatch run again on this response.
        currentBatch = null;
        this.objectsTodo.clear();
    }

    public void handleError(Exception exception) {
        this.setError(exception);
        currentBatch = null;
    }

    /**
     * Returns the live list that executeRequest iterates to call preSyncHook.
     */
    public List<Syncable> getObjectsTodo() {
        return objectsTodo;
    }

    @Override
    public String toString() {
        UybStringBuilder uybStringBuilder = UybStringBuilder.autoNewlines();
        uybStringBuilder.first(StringUtils.padLeft(this.getClass().getSimpleName(), 40));
        uybStringBuilder.append("objectsSuccess", objectsSuccess.size());

        for (String error : errors) {
            uybStringBuilder.append("error", error);
        }

        return uybStringBuilder.toString();
    }
}
