/*
 * Uploads the pending rows of one sync table in batches and tracks each row's outcome. setData
 * fills the to-do list; while hasMoreWork is true the caller takes a batch with getBatch, sends
 * it, and reports back through handleResponse or handleError, and this must happen before the next
 * getBatch. Rows move from objectsTodo to objectsNow for the batch in flight, then to
 * objectsSuccess, to objectsFail or back to objectsTodo. Failures shrink the batch size and some
 * use up retries; errors are collected as strings, and tidyUpAfter trims the local table only if
 * none were recorded.
 */
package co.syvizo.m.synchronization;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.io.network.HttpResponseCode;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.analytics.impl.answers.events.SyncBatchJobErrorEvent;
import co.syvizo.m.analytics.misc.EventDuration;
import co.syvizo.m.analytics.unified.UnifiedAnalytics;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.synchronization.batch.Batch;
import co.syvizo.m.synchronization.batch.PostBatchEntitySync;
import co.syvizo.m.synchronization.batch.response.BatchResponse;
import co.syvizo.m.synchronization.batch.response.BatchResponseEntity;
import co.syvizo.m.synchronization.events.fabric.SyncJobSuccessEvent;
import co.syvizo.m.synchronization.interfaces.SyncableExtended;
import co.syvizo.m.synchronization.objects.SyncDataEntity;
import co.syvizo.m.synchronization.objects.SyncTable;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One of this gets created every time a job has to do with a specific Sync Table.
 */
public class SyncJob {

    private final static LLog LOG = LLogImpl.getLogger(SyncJob.class);
    // -----------------------------------------------------------------
    private long batchCreatedAt; // Used for analytics

    /**
     * Every failure message of this job; any entry, even one from a single failed row, makes
     * tidyUpAfter skip the trim.
     */
    private final ArrayList<String> errors = new ArrayList<String>();
    /**
     * Starts at 20 and never grows: getSubset clamps it to the rows remaining, and each failure
     * lowers it by one down to 1.
     */
    private int currentBatchSize = 20;
    /**
     * setError and non-OK batch responses use up a retry. Other failed responses in handleResponse
     * only shrink the batch.
     */
    private int remainingRetries = 2;

    private List<Syncable> objectsSuccess = new ArrayList<Syncable>();
    private List<Syncable> objectsFail    = new ArrayList<Syncable>();
    private List<Syncable> objectsTodo    = new ArrayList<Syncable>();
    private List<Syncable> objectsNow     = new ArrayList<Syncable>();

    private Batch currentBatch = null;
    /**
     * Taken at construction and stamped as the sync time on every row this job marks synced.
     */
    private final long jobStartedAt = System.currentTimeMillis();
    private final SyncTable<?> descriptor;
    private final String clientId;
    private final SemperDao dao;

    public SyncJob(SyncTable<?> descriptor, String clientId, SemperDao dao) {
        this.descriptor = descriptor;
        this.clientId = clientId;
        this.dao = dao;
    }

    public void setData(List<Syncable> syncObjects) {
        this.objectsTodo.addAll(syncObjects);
    }

    /**
     * False once remainingRetries reaches zero, even with rows left, or when nothing is left to
     * send.
     */
    public boolean hasMoreWork() {
        return this.remainingRetries > 0 && objectsTodo.size() > 0;
    }

    private List<Syncable> getSubset() {
        // Clamps the batch to what remains: 7 rows left with size 20 makes the size 7, and it
        // stays 7 afterwards.
        if(objectsTodo.size() < this.currentBatchSize) {
            currentBatchSize = objectsTodo.size();
        }

        if(objectsNow.size() != 0) {
            LOG.e("getSubset should only be called when NO sync is running, make sure you informed the job about the result");
            throw new IllegalStateException();
        }
        else {
            objectsNow.addAll(objectsTodo.subList(0, this.currentBatchSize));
            objectsTodo.removeAll(objectsNow);
            return objectsNow;
        }
    }

    public synchronized Batch getBatch() {

        // A batch must be answered by handleResponse or handleError, which clear currentBatch,
        // before another can be built.
        if(currentBatch != null)
            throw new IllegalStateException("You have to call finishBatch first");

        this.batchCreatedAt = System.currentTimeMillis();

        this.currentBatch = new Batch();
        List<Syncable> subset = getSubset();

        for(Syncable o : subset) {
            SyncDataEntity dataEntity = SyncDataEntity.create(this.clientId, this.descriptor.getEntityName(), o, this.descriptor.getSyncEntityType());
            PostBatchEntitySync batchEntity = new PostBatchEntitySync(dataEntity, this.descriptor.getSyncEntityType());
            currentBatch.addEntity(batchEntity);
        }

        return currentBatch;
    }

    private EventDuration getLastBatchDuration() {
        // Time since the last getBatch, so it only has meaning after a batch has been built.
        long duration = System.currentTimeMillis() - this.batchCreatedAt;
        return EventDuration.forDuration(duration, this);
    }

    /**
     * Call this method to inform the job that there was a network error or similar during the last call
     * @param e The exception thrown
     */
    public void handleError(Exception e) {
        // Uses up one retry and sends analytics before the in-flight rows go back to the end of
        // the to-do list.
        setError(e);

        this.objectsTodo.addAll(objectsNow);
        this.objectsNow.clear();
        currentBatch = null;
    }

    public void handleResponse(BatchResponse response) {
        LOG.fCall("handleResponse", response);

        HttpResponseCode responseCodeBatch = HttpResponseCode.forResponse(response.getServerStatusCode());

        if(responseCodeBatch == HttpResponseCode.OK) { // == 200 Ok
            BatchResponseEntity[] responseEntities = response.getResponses();

            // An OK reply without per-row results is treated as a failure of the whole batch.
            if(responseEntities == null || responseEntities.length == 0) {
                LOG.e("responseEntities == null || responseEntities.length == 0");
                LOG.e("descriptor == " + descriptor);
                LOG.e(response.getError().toString());
                errors.add(response.getError().toString());

                reduceBatchSize();

                // Once the size is down to 1, the rows in flight are given up as failed instead of
                // retried; with size 2, reduceBatchSize lowers it to 1 and both rows in flight
                // fail. This path uses no retry.
                if(currentBatchSize == 1) {
                    Syncable failedObject = objectsNow.get(0);
                    LOG.e("Failed object was: " + failedObject);
                    this.objectsFail.addAll(objectsNow);
                }
                else {
                    this.objectsTodo.addAll(objectsNow);
                }

                prepareForNextCall();

                return;
            }

            int position = 0;
            int count = 0;
            // Iterates a copy because rows are removed from objectsNow inside the loop; results
            // are matched to rows by position, so responseEntities[i] answers the i-th row of the
            // batch.
            for (Syncable object : new ArrayList<Syncable>(this.objectsNow)) {

                BatchResponseEntity singleResponse = responseEntities[position];
                LOG.v(StringUtils.padRightAndConcat("Checking: ", 15, toString(object)));

                if( singleResponse != null)  {

                    HttpResponseCode responseCodeEntity = HttpResponseCode.forResponse(singleResponse.getCode());
                    // Only 204 No Content counts as success; any other code fails the row for
                    // good, without a retry.
                    if(responseCodeEntity == HttpResponseCode.NO_CONTENT) {
                        LOG.i(StringUtils.padRightAndConcat("Success: ", 15, toString(object)));
                        markObjectAsSynced(dao, object, jobStartedAt);


                        this.objectsSuccess.add(object);
                        this.objectsNow.remove(object);
                        count++;

                    }
                    else {
                        LOG.w(StringUtils.padRightAndConcat("Fail: ",15, toString(object)));
                        LOG.w(StringUtils.padRightAndConcat("Response: ", 15, singleResponse));
                        errors.add("Fail: " + toString(object) + " | " + singleResponse);
                        this.objectsFail.add(object);
                        this.objectsNow.remove(object);
                    }
                }
                else {
                    // A missing result only shrinks the batch; the row stays in objectsNow and is
                    // reported below.
                    reduceBatchSize();
                }
                position++;
            }

            if(count > 0) {
                UnifiedAnalytics.getInstance().handle(new SyncJobSuccessEvent(this.descriptor, count));
            }

            // Rows still in flight here had no result; the report is sent, and prepareForNextCall
            // then clears them.
            if(this.objectsNow.size() > 0) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException( "objectsTodo should be 0 at this point"));
            }

            prepareForNextCall();

        }
        else {
            // A non-OK batch response puts the whole batch back with a smaller size and uses one
            // retry.
            remainingRetries--;
            reduceBatchSize();

            // Put back before prepareForNextCall clears objectsNow; otherwise the batch would be
            // lost.
            this.objectsTodo.addAll(objectsNow);
            prepareForNextCall();

            LOG.e(response.getError().toString());
            errors.add(response.getError().toString());
        }

    }

    /**
     * Ends the current batch so that getBatch may be called again.
     */
    private void prepareForNextCall() {
        currentBatch = null;
        this.objectsNow.clear();
    }

    /**
     * Reduce batch size by 1 until 1 is reached
     */
    private void reduceBatchSize() {
        if(currentBatchSize > 1)  this.currentBatchSize--;
    }

    public void tidyUpAfter() {
        if(descriptor.shouldTrim()) {
            // The trim runs only when no error at all was recorded during the job; otherwise the
            // collected errors are logged as warnings.
            if(!hasAnyError()) {
                long duration = System.currentTimeMillis();

                executeTrim(descriptor);
                duration = System.currentTimeMillis() - duration;

                LOG.v("Executed trim for " + descriptor + " within " + TimeValueUtils.durationToLogString(duration));
            }
            else {
                LOG.e("Current errors as warns: ");
                logErrorsAsWarn();
            }
        }
    }

    private void markObjectAsSynced(final SemperDao dao, final Object object, final long syncTime) {
        dao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {

                AbstractModelParent abstractModel = (AbstractModelParent) object;

                //Set synchronized to the moment, where the sync was started
                abstractModel.setSynchronizedAt(syncTime);

                //If updatedAtDevice lies after the moment where the sync was started,
                //clamp it to that moment
                if(abstractModel.getUpdatedAtDevice() > syncTime) {
                    // For example, if the job started at 1000 and the row changed on the device at
                    // 1005, both timestamps end up at 1000.
                    abstractModel.setUpdatedAt_device(syncTime);
                }

                dao.update(abstractModel, false);
                return null;
            }
        });
    }


    /**
     * Keeps the row with the highest id and clears the uploaded rows with a lower id. An empty
     * table or no uploaded row clears nothing and counts as success.
     */
    private boolean executeTrim(SyncTable<?> descriptor) {
        LOG.i("executeTrim(" + descriptor.getTableName() + ")");
        // Uses a DAO for the table's entity type, not the dao given to the constructor.
        SemperDao<? extends AbstractModelParent> dao = DaoManager.getUYBModelIntegerDao(descriptor.getSyncEntityType());

        boolean hasBeenSuccessful = true;
        try {
            AbstractModelParent object = DaoManager.getObjectWithHighestId(dao);

            if(object != null && !objectsSuccess.isEmpty()) {
                List<Object> uploadedIds = new ArrayList<Object>();
                for(Syncable syncable : objectsSuccess) {
                    uploadedIds.add(syncable.getId());
                }
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                // The lt condition spares the highest-id row: with highest id 50 and uploaded ids
                // 12 and 50, only row 12 is deleted.
                deleteBuilder.where().lt("_id", object.getId()).and().in("_id", uploadedIds);
                deleteBuilder.delete();
            }

        } catch (SQLException e) {
            // A database error is reported and turned into a false result, which tidyUpAfter does
            // not check.
            ExceptionHandler.logAndSendException(e);
            hasBeenSuccessful = false;
        }

        return hasBeenSuccessful;
    }


    public void setError(Exception e) {
        // Two calls, or one call plus a non-OK response, bring remainingRetries to zero and end
        // hasMoreWork.
        remainingRetries--;
        errors.add(e.toString());

        // The event carries the current batch size and the time since the last getBatch.
        SyncBatchJobErrorEvent event = new SyncBatchJobErrorEvent(e, this.descriptor, currentBatchSize, getLastBatchDuration(), this);
        UnifiedAnalytics.getInstance().handle(event);
    }

    private boolean hasAnyError() {
        return errors.size() > 0;
    }

    public int getCount() {
        return objectsSuccess.size();
    }

    /**
     * Log label for one row: the class name plus the row's own text when it is a SyncableExtended,
     * and otherwise its id padded to the logging width.
     */
    private static String toString(Syncable syncable) {

        if(syncable instanceof SyncableExtended) {
            return syncable.getClass().getSimpleName() + " | " + ((SyncableExtended) syncable).getToString();
        }
        else {
            return syncable.getClass().getSimpleName() + " | " + StringUtils.padNumberLeft(syncable.getId(), ConstantsLogging.ID_PADDING);
        }

    }

    private void logErrorsAsWarn() {
        for(String error : errors) {
            LOG.w("error: " + error);
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();

        b.append(descriptor);

        // Errors follow the descriptor, each prefixed by "E: ", with no separator between entries.
        for(String errorString : errors) {
            b.append("E: ");
            b.append(errorString);
        }

        return b.toString();
    }

}
