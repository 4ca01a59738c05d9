/*
 * Re-downloads one class's details from the server by share code and merges them into the local
 * class store, returning the merged local class. The constructor checks the share code and that a
 * matching class already exists on the device, so a bad request fails when the task is built,
 * before any network call.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.rest.details.ClassDetailsRestRequest;
import co.syvizo.m.classroom.rest.details.ClassDetailsRestResponse;
import co.syvizo.m.classroom.sync.requests.merge.SemperClassMerge;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

public class ClassRefreshTask implements TimeOutSafeTask.TaskRunnable<SemperClass> {

    private static final LLog LOG = LLogImpl.getLogger(ClassRefreshTask.class, true);
    private final String shareCode;

    /**
     * Throws IllegalArgumentException for a null or empty code, or when
     * SemperClass.tryFindByShareCode finds no local class; the found class is only checked, not
     * kept.
     */
    public ClassRefreshTask(String shareCode) {
        if (shareCode == null || shareCode.isEmpty()) {
            throw new IllegalArgumentException("Can't refresh for share code: " + shareCode);
        }

        final SemperClass byShareCode = SemperClass.tryFindByShareCode(shareCode);

        if (byShareCode == null) {
            throw new IllegalArgumentException("Can't refresh for share code: " + shareCode + ", no applicable class on client found!");
        }

        this.shareCode = shareCode;
    }

    @Override
    public String getTaskName() {
        return getClass().getSimpleName();
    }

    @Override
    public SemperClass run(Context context) throws RestClientSendException {
        LOG.v("run()");

        ClassDetailsRestResponse restResponse = new ClassDetailsRestRequest(shareCode).send();
        LOG.i("response = " + restResponse);
        // On failure nothing is merged and null is returned; on success the response is
        // transformed to a server object and SemperClassMerge writes it into local data.
        if(restResponse == null || !restResponse.wasSuccess()) {
            LOG.e("Fetch details on refresh task - failure");
            return null;
        }
        else {
            LOG.i("Fetch details on refresh task - success, merge now");
            return new SemperClassMerge(context).mergeClass(restResponse.transform());
        }
    }
}
