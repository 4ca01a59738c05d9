/*
 * Fetches a class's details by class code and wraps the outcome in ClassDetails. A send error that
 * ClassServerError identifies as an invalid class code becomes a result with no class, an empty
 * pack list and invalidClassCode set; other send errors are rethrown. A successful response
 * becomes a SemperClass plus its pack metadata. Any other outcome returns null.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;
import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.rest.details.ClassDetailsRestRequest;
import co.syvizo.m.classroom.rest.details.ClassDetailsRestResponse;
import co.syvizo.m.classroom.rest.details.PackMetaData;
import co.syvizo.m.classroom.sync.misc.ClassServerError;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

import java.util.ArrayList;
import java.util.List;

public class ClassDetailsTask implements TimeOutSafeTask.TaskRunnable<ClassDetailsTask.ClassDetails> {

    private static final LLog LOG = LLogImpl.getLogger(ClassDetailsTask.class, true);
    private final String classCode;

    public ClassDetailsTask(String classCode) {
        this.classCode = classCode;
    }

    @Override
    public String getTaskName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public ClassDetails run(Context context) throws RestClientSendException {
        LOG.d("requestDetails()");
        final ClassDetailsRestRequest classDetailsRestRequest = new ClassDetailsRestRequest(classCode);
        final ClassDetailsRestResponse response;

        try {
            response = classDetailsRestRequest.send();
        } catch (RestClientSendException e) {
            if (ClassServerError.INVALID_CLASS_CODE.is(e.getResponseCode())) {
                LOG.i("User entered invalid class code!");
                // An empty list rather than null keeps the NonNull contract on packMetaDatas in
                // this case too.
                return new ClassDetails(null, new ArrayList<PackMetaData>(), true);
            } else {
                throw e;
            }
        }

        if (response != null && response.wasSuccess()) {
            LOG.d("response == success");

            // The class is built from the transformed response but is not stored here.
            SemperClass semperClass = new SemperClass(response.transform());
            List<PackMetaData> packMetaDatas = response.getPackMetaDataList();

            return new ClassDetails(semperClass, packMetaDatas, false);
        }

        return null;
    }

    /**
     * Holds two result shapes: a class with its packs on success, or a null class with an empty
     * pack list and the flag set for an invalid code. Other failures produce no ClassDetails at
     * all.
     */
    public class ClassDetails {
        public final SemperClass semperClass;
        public final List<PackMetaData> packMetaDatas;
        public final boolean invalidClassCode;

        public ClassDetails(SemperClass semperClass, @NonNull List<PackMetaData> packMetaDatas, boolean invalidClassCode) {
            this.semperClass = semperClass;
            this.packMetaDatas = packMetaDatas;
            this.invalidClassCode = invalidClassCode;
        }
    }
}
