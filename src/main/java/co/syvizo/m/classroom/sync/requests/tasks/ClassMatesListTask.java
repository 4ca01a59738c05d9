/*
 * Fetches the classmates of one class, given by the class code passed at construction, with one
 * REST call and returns their metadata list, or null when the server reports failure; it runs as a
 * TaskRunnable under TimeOutSafeTask.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.rest.classmates.ClassMateMeta;
import co.syvizo.m.classroom.rest.classmates.ClassMatesRestRequest;
import co.syvizo.m.classroom.rest.classmates.ClassMatesRestResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

import java.util.List;

public class ClassMatesListTask implements TimeOutSafeTask.TaskRunnable<List<ClassMateMeta>> {

    private static final LLog LOG = LLogImpl.getLogger(ClassMatesListTask.class, true);

    /**
     * Passed unchanged to ClassMatesRestRequest and not validated here, so a null or empty code is
     * sent as given.
     */
    private final String classCode;


    public ClassMatesListTask(String classCode) {
        this.classCode = classCode;
    }

    @Override
    public String getTaskName() {
        return getClass().getSimpleName();
    }

    /**
     * Null and unsuccessful responses both yield null, so callers cannot tell them apart; send
     * failures surface as RestClientSendException.
     */
    @Override
    public List<ClassMateMeta> run(Context context) throws RestClientSendException {
        LOG.v("run()");
        ClassMatesRestRequest request = new ClassMatesRestRequest(classCode);
        ClassMatesRestResponse response = request.send();

        if (null == response || response.wasSuccess() == false) {
            LOG.e("List response error: " + response);
            return null;
        } else {
            LOG.d("List response success.");
            return response.getMateMetaList();
        }
    }


}
